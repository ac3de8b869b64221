package com.sytavia.blueline.bpm;

/**
 * Values of the task priority in the Blueline API.
 */
public enum TaskPriority {

	;

	public static TaskPriority getTaskPriority(int priority) {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public int getPriority() {
		throw new UnsupportedOperationException("not implemented yet");
	}
}
