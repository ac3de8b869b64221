package com.sytavia.blueline.bpm;

/**
 * Values of the process type decision mode in the Blueline API.
 */
public enum ProcessTypeDecisionMode {

	MULTIPLE_TASKS_IN_THIS_PROCESS_TYPE,
	MULTIPLE_TASKS_WITH_SAME_CODE,
	MULTIPLE_TASKS_WITH_SAME_DEFINITION,
	SINGLE_TASK
}
