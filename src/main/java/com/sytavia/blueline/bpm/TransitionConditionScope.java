package com.sytavia.blueline.bpm;

/**
 * Values of the transition condition scope in the Blueline API.
 * <p>
 * The constants are named like those of {@code
 * com.sytavia.sedna.client.model.workflow.TransitionConditionScope}, to which they are converted
 * by name.
 */
public enum TransitionConditionScope {

	SOURCE_TASK,
	ALL_SIBLING_TASKS,
	CHILDREN_OF_SOURCE_TASK,
	SOURCE_TASK_AND_CHILDREN_OF_SOURCE_TASK,
	ALL_TASKS,
	CHILDREN_OF_SOURCE_TASK_TRANSITIVE,
	SOURCE_TASK_AND_CHILDREN_OF_SOURCE_TASK_TRANSITIVE
}
