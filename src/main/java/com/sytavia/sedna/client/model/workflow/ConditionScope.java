package com.sytavia.sedna.client.model.workflow;

/**
 * Seven scopes a condition may cover, from the current task to a whole process type.
 */
public enum ConditionScope {

  ALL_TASKS, PROCESS_INSTANCE, SIBLING_TASKS, PROCESS_TYPE,
  CURRENT_TASK, PARENT_TASK, PREVIOUS_SIBLING_TASK;

}
