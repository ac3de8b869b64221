package com.sytavia.sedna.base.workflow;

public enum TaskRightSource {
    TYPE,
    PROCESS_ACE,
    ALL_TASKS, // Matches ConditionScope.ALL_TASKS and TaskQueryScope.ALL_TASKS
    PARENT_TASKS,
    SIBLING_TASKS, // Only on process instance level. SIBLING_TASKS in other ConditionScopes will be resolved into ALL_TASKS
    // Local is used to indicate that condition was evaluated already (on top of the scoped argument list given)
    LOCAL,
    ;
}
