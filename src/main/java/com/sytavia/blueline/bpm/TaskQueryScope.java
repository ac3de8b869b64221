package com.sytavia.blueline.bpm;

/**
 * Values of the task query scope in the Blueline API.
 * <p>
 * The constants are named like those of {@code
 * com.sytavia.sedna.client.model.workflow.ConditionScope}, to which they are converted by name.
 * <p>
 * The constants are named like those of {@code
 * com.sytavia.sedna.client.model.workflow.TaskQueryScope}, to which they are converted by name.
 */
public enum TaskQueryScope {

	ALL_TASKS,
	PROCESS_INSTANCE,
	SIBLING_TASKS,
	PROCESS_TYPE,
	CURRENT_TASK,
	PARENT_TASK,
	PREVIOUS_SIBLING_TASK
}
