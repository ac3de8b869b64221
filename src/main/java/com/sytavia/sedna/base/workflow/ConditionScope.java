package com.sytavia.sedna.base.workflow;

/**
 * In which scope shall the task condition be evaluated.
 */
public enum ConditionScope {
    /**
     * Same constants in the same order as TaskQueryScope.
     */
    ALL_TASKS,
    PROCESS_INSTANCE,
    SIBLING_TASKS,
	PROCESS_TYPE,
	CURRENT_TASK,
	PARENT_TASK,
	PREVIOUS_SIBLING_TASK;
}
