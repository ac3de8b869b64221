package com.sytavia.sedna.client.model.workflow;

/**
 * Task status meta information.
 * <br><br>
 *
 */
public enum TaskMetaStatus {
	
	/**
	 * This is the only value; RuntimeTask.setTaskMetaStatus accepts it.
	 */
	SEEN;

}
