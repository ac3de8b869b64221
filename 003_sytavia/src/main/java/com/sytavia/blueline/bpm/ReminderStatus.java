package com.sytavia.blueline.bpm;

import java.util.Set;

/**
 * Values of the reminder status in the Blueline API.
 * <p>
 * The constants are named like those of {@code
 * com.sytavia.sedna.client.model.workflow.ReminderStatus}, to which they are converted by name.
 */
public enum ReminderStatus {

	NOT_ACTIVE,
	ACTIVE,
	OCCURRED;

	public static Set<ReminderStatus> parseIntegerReminderStatusSet(int value) {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public Long getClientValue() {
		throw new UnsupportedOperationException("not implemented yet");
	}
}
