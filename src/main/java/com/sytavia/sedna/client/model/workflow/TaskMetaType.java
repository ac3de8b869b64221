package com.sytavia.sedna.client.model.workflow;

/**
 * Parameter for interaction between Workflow and other modules.
 * <br><br>
 *
 */
public enum TaskMetaType {
	
	/** Task is defined as usual. */
	TASK,

	/** Task is carbon copy. */
	CC,

	/** Task is an e-mail notification. */
	NOTIFICATION
}
