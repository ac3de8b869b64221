package com.sytavia.blueline.bpm;

/**
 * Values of the process instance scope in the Blueline API.
 */
public enum ProcessInstanceScope {

	PROCESS_INSTANCE_ONLY,
	PROCESS_INSTANCE_WITH_TASK,
	TASK_ONLY,
	TASK_ONLY_TRANSTIVE,
	WHOLE_PROCESS_INSTANCE
}
