package com.sytavia.sedna.base.workflow;

/**
 * Only applicable for task types, not for tasks.
 */
public enum TaskAutoCompletionRule {
    /** auto complete when in the current scope no sibling task waits or is not_executable */
    ALL_FINISHED,
    /** auto complete when in the current scope every sibling task is completed */
    ALL_COMPLETED,
    /** auto complete when in the current scope every sibling task is completed or skipped */
    ALL_COMPLETED_OR_SKIPPED
}
