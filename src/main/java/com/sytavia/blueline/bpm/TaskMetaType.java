package com.sytavia.blueline.bpm;

/**
 * Values of the task meta type in the Blueline API.
 * <p>
 * The constants are named like those of {@code
 * com.sytavia.sedna.client.model.workflow.TaskMetaType}, to which they are converted by name.
 */
public enum TaskMetaType {

	TASK,
	CC,
	NOTIFICATION
}
