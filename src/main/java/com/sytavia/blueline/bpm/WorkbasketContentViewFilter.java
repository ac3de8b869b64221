package com.sytavia.blueline.bpm;

import java.util.EnumSet;
import java.util.Set;

/**
 * Values of the workbasket content view filter in the Blueline API. A workbasket content view
 * definition holds a set of filters as a bit mask ({@code AvailableFilters}, {@code
 * InitialFilters}), each filter the bit of its position ({@code 1 << ordinal}), as the reminder
 * statuses of the same definition.
 */
public enum WorkbasketContentViewFilter {

	FINISHED_TASKS,
	FUTURE_TASKS,
	INFO_TASKS,
	PENDING_TASKS,
	PROCESSING_TASKS;

	/** The filters whose bits are set in the mask. */
	public static Set<WorkbasketContentViewFilter> parseIntegerToViewFilters(int value) {
		final Set<WorkbasketContentViewFilter> filters = EnumSet.noneOf(WorkbasketContentViewFilter.class);
		for (final WorkbasketContentViewFilter filter : values()) {
			if ((value & (1 << filter.ordinal())) != 0) {
				filters.add(filter);
			}
		}
		return filters;
	}
}
