package com.sytavia.blueline.bpm;

/**
 * Values of the task schedule in the Blueline API.
 */
public enum TaskSchedule {

	EXPIRED,
	FUTURE,
	NEAR_FUTURE;

	public long getClientValue() {
		throw new UnsupportedOperationException("not implemented yet");
	}
}
