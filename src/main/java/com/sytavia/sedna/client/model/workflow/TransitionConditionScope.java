package com.sytavia.sedna.client.model.workflow;

/**
 * The scope at which the condition of {@link StatechartTransition} of build-time model is evaluated.
 *
 */
public enum TransitionConditionScope {
	/**
	 * Condition on the responding task only.
	 */
	SOURCE_TASK,
	/**
	 * Condition on all tasks that are sibling of the responding task. (default)
	 * */
	ALL_SIBLING_TASKS,
	/**
	 * Condition on all tasks which are children of the responding task.
	 */
	CHILDREN_OF_SOURCE_TASK,
	/**
	 * Condition on all tasks which are children of the responding task and the responding task itself.
	 */
	SOURCE_TASK_AND_CHILDREN_OF_SOURCE_TASK,
	/**
	 * Condition on all tasks of a process.
	 */
	ALL_TASKS,
	/**
	 * Condition on all tasks which are children of the responding task. (transitive).
	 */
	CHILDREN_OF_SOURCE_TASK_TRANSITIVE,
	/**
	 * Condition on all tasks which are children of the responding task and the responding task itself (transitive).
	 */
	SOURCE_TASK_AND_CHILDREN_OF_SOURCE_TASK_TRANSITIVE

}
