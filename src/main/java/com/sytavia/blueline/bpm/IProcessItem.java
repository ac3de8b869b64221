package com.sytavia.blueline.bpm;

import java.util.Collection;

/**
 * Process item in the Blueline API.
 */
public interface IProcessItem {

	Long getNumericID();

	ProcessItemType getProcessItemType();

	Collection<IProcessItem> getSubProcessItems();

	WorkflowType getWorkflowType();
}
