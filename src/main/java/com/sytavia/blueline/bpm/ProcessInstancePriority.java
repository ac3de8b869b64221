package com.sytavia.blueline.bpm;

/**
 * Values of the process instance priority in the Blueline API: the bands of a process instance's
 * priority number, those of the task priority (the client shows both with the same texts).
 */
public enum ProcessInstancePriority {

	LOW,
	NORMAL,
	HIGH,
	URGENT;

	/** The band of the number, as for a task. */
	public static ProcessInstancePriority getProcessInstancePriority(int priority) {
		return valueOf(TaskPriority.getTaskPriority(priority).name());
	}
}
