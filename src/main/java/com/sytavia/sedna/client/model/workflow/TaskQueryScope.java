package com.sytavia.sedna.client.model.workflow;

/**
 * Scope of the tasks taken into account by a task query.
 */
public enum TaskQueryScope {

	/**
	 * This is a separate enum from TransitionConditionScope despite shared names like ALL_TASKS;
	 * the two are not interchangeable.
	 */
	ALL_TASKS,

	PROCESS_INSTANCE,

	SIBLING_TASKS,

	PROCESS_TYPE,

	CURRENT_TASK,

	PARENT_TASK,

	PREVIOUS_SIBLING_TASK

}
