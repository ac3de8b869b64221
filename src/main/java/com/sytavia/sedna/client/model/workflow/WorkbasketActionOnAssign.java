package com.sytavia.sedna.client.model.workflow;

/**
 * Action executed when a task is assigned to the workbasket.
 */
public enum WorkbasketActionOnAssign {
	
	/**
	 * Delegates all tasks assigned to the workbasket to the organizational element defined in receiver
	 */
	DELEGATE,
	
	/**
	 * Like DELEGATE, this runs when a task is assigned, with timing controlled by
	 * WorkbasketActionOnAssignExecution.
	 */
	CREATE_SUBTASK,
	
	START_SUBPROCESS

}
