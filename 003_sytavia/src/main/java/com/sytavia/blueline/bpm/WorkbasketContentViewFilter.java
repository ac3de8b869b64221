package com.sytavia.blueline.bpm;

import java.util.Set;

/**
 * Values of the workbasket content view filter in the Blueline API.
 */
public enum WorkbasketContentViewFilter {

	FINISHED_TASKS,
	FUTURE_TASKS,
	INFO_TASKS,
	PENDING_TASKS,
	PROCESSING_TASKS;

	public static Set<WorkbasketContentViewFilter> parseIntegerToViewFilters(int value) {
		throw new UnsupportedOperationException("not implemented yet");
	}
}
