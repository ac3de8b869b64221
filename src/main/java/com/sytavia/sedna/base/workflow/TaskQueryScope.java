package com.sytavia.sedna.base.workflow;

/**
 * In which scope executed task query.
 */
public enum TaskQueryScope {
    /**
     * Same constants in the same order as ConditionScope.
     */
    ALL_TASKS,
    PROCESS_INSTANCE,
    SIBLING_TASKS,
    // Special value to retrieve tasks on current process type incl. sub process tasks
    PROCESS_TYPE,
	CURRENT_TASK,
	PARENT_TASK,
	PREVIOUS_SIBLING_TASK;
}
