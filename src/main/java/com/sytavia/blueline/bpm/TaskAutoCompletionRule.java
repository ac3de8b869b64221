package com.sytavia.blueline.bpm;

/**
 * Values of the task auto completion rule in the Blueline API.
 * <p>
 * The constants are named like those of {@code
 * com.sytavia.sedna.client.model.workflow.TaskAutoCompletionRule}, to which they are converted by
 * name.
 */
public enum TaskAutoCompletionRule {

	ALL_FINISHED,
	ALL_COMPLETED,
	ALL_COMPLETED_OR_SKIPPED
}
