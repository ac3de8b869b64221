package com.sytavia.sedna.client.model.workflow;

/**
 * Defines the task auto completion rule 
 * The rule is ignored on work tasks, only on container tasks.
 * <br><br> 
 *
 */
public enum TaskAutoCompletionRule {
	/**
	 * The parent task will be completed when all children are finished (states
	 * Completed, CompletedWithErrors, Canceled). This is the default rule.
	 */
	ALL_FINISHED,
	/**
	 * The container task will be completed when all children tasks are
	 * completed.
	 */
	ALL_COMPLETED,
	/**
	 * The parent task will be completed, when all children tasks are completed or skipped.
	 */
	ALL_COMPLETED_OR_SKIPPED 
}
