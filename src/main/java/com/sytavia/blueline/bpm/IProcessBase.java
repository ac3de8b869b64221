package com.sytavia.blueline.bpm;

import java.util.List;

/**
 * Process base in the Blueline API.
 */
public interface IProcessBase {

	List<ITaskDefinition> getTaskDefinitions();
}
