/*
 * A named process template with task definitions, model task definitions, an active flag and
 * commit, produced by IBpmService's template builder chain.
 */
package com.sytavia.blueline.bpm;

import com.sytavia.blueline.ISession;
import java.util.List;

/**
 * Process template in the Blueline API.
 */
public interface IProcessTemplate extends IProcessBase {

	void commit();

	String getDisplayString(ISession session);

	List<ITaskDefinition> getModelTaskDefinitions();

	String getName();

	boolean isActive();
}
