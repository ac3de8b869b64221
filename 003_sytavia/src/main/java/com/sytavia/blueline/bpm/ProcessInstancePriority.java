package com.sytavia.blueline.bpm;

/**
 * Values of the process instance priority in the Blueline API.
 */
public enum ProcessInstancePriority {

	;

	public static ProcessInstancePriority getProcessInstancePriority(int priority) {
		throw new UnsupportedOperationException("not implemented yet");
	}
}
