package com.sytavia.blueline.bpm;

import java.util.Set;

/**
 * Values of the workbasket content view filter view in the Blueline API.
 */
public enum WorkbasketContentViewFilterView {

	COMPLETED_TASKS,
	CURRENT_TASKS,
	FOLLOW_UP_TASKS,
	FUTURE_TASKS,
	INFO_TASKS,
	NONE,
	PROCESSING_TASKS;

	public static Set<WorkbasketContentViewFilterView> parseIntToWorkbasketContentViewFilterViewSet(int value) {
		throw new UnsupportedOperationException("not implemented yet");
	}
}
