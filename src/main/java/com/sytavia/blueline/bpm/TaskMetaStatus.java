package com.sytavia.blueline.bpm;

/**
 * Values of the task meta status in the Blueline API.
 * <p>
 * The constants are named like those of {@code
 * com.sytavia.sedna.client.model.workflow.TaskMetaStatus}, to which they are converted by name.
 */
public enum TaskMetaStatus {

	SEEN
}
