package com.sytavia.blueline.bpm;

import java.util.EnumSet;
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

	/** The statuses whose client values are set in the bit mask. */
	public static Set<ReminderStatus> parseIntegerReminderStatusSet(int value) {
		final Set<ReminderStatus> statuses = EnumSet.noneOf(ReminderStatus.class);
		for (final ReminderStatus status : values()) {
			if ((value & status.getClientValue()) != 0) {
				statuses.add(status);
			}
		}
		return statuses;
	}

	/**
	 * The value of the status in the client (the internal descriptor TaskReminderStatusValue): the
	 * bit of its position, as the descriptor converter writes it ({@code 1 << ordinal}).
	 */
	public Long getClientValue() {
		return 1L << ordinal();
	}
}
