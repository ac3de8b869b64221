package com.sytavia.blueline.bpm;

import java.util.EnumSet;
import java.util.Set;

/**
 * Values of the workbasket content view filter view in the Blueline API. A workbasket content view
 * definition holds the views it offers as a bit mask ({@code AvailableFilterViews}), each view the
 * bit of its position ({@code 1 << ordinal}), as its filters and reminder statuses.
 */
public enum WorkbasketContentViewFilterView {

	COMPLETED_TASKS,
	CURRENT_TASKS,
	FOLLOW_UP_TASKS,
	FUTURE_TASKS,
	INFO_TASKS,
	NONE,
	PROCESSING_TASKS;

	/** The views whose bits are set in the mask. */
	public static Set<WorkbasketContentViewFilterView> parseIntToWorkbasketContentViewFilterViewSet(int value) {
		final Set<WorkbasketContentViewFilterView> views = EnumSet.noneOf(WorkbasketContentViewFilterView.class);
		for (final WorkbasketContentViewFilterView view : values()) {
			if ((value & (1 << view.ordinal())) != 0) {
				views.add(view);
			}
		}
		return views;
	}
}
