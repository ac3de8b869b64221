package com.sytavia.blueline.bpm;

/**
 * Values of the task schedule in the Blueline API.
 */
public enum TaskSchedule {

	EXPIRED(3L),
	FUTURE(1L),
	NEAR_FUTURE(2L);

	/** The value in the client, as the descriptor utilities' task schedule has it. */
	private final long clientValue;

	TaskSchedule(long clientValue) {
		this.clientValue = clientValue;
	}

	public long getClientValue() {
		return clientValue;
	}
}
