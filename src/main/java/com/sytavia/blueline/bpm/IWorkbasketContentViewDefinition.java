/*
 * Declares the read-only settings of a workbasket content view. They cover identity and security
 * object, the filter views and filters offered and initially set, initial reminder statuses, hit
 * and time limits, search ranges with their units, and auto-update flags and intervals. An
 * IWorkbasketContent can be initialised from such a definition.
 */
package com.sytavia.blueline.bpm;

import com.sytavia.blueline.ISession;
import com.sytavia.blueline.SearchPeriodType;
import java.util.Map;
import java.util.Set;

/**
 * Workbasket content view definition in the Blueline API.
 */
public interface IWorkbasketContentViewDefinition {

	Set<WorkbasketContentViewFilterView> getAvailableFilterViews();

	Set<WorkbasketContentViewFilter> getAvailableFilters();

	String getDisplayString(ISession session);

	int getFinishedTasksSearchRange();

	WorkbasketContentSearchRangeUnit getFinishedTasksSearchRangeUnit();

	String getFullyQualifiedName();

	int getHitLimit();

	int getHitLimitThreshold();

	String getID();

	/**
	 * WorkbasketContentViewFilter.parseIntegerToViewFilters reads such a set from a bit mask by
	 * position: a mask of 5 sets bits 0 and 2, which gives FINISHED_TASKS and INFO_TASKS.
	 */
	Set<WorkbasketContentViewFilter> getInitialFilters();

	/**
	 * ReminderStatus.parseIntegerReminderStatusSet reads such a set in the same way: a mask of 3
	 * gives NOT_ACTIVE and ACTIVE.
	 */
	Set<ReminderStatus> getInitialReminderStatuses();

	int getMaxHits();

	String getName();

	String getQuickSearchDefinitionID();

	/**
	 * Returns one result dialog ID for the given type, while getResultDlgIDs returns every pairing
	 * as string map entries.
	 */
	String getResultDlgID(String type);

	Set<Map.Entry<String, String>> getResultDlgIDs();

	SearchPeriodType getSearchPeriodType();

	int getSearchRange();

	WorkbasketContentSearchRangeUnit getSearchRangeUnit();

	String getSecurityObjectClassName();

	String getSecurityObjectID();

	int getTimeLimit();

	int getUpdateTasksInterval();

	int getUpdateWorkbasketContentInterval();

	int getUserMaxHits();

	boolean isAutoUpdateTasks();

	boolean isAutoUpdateWorkbasketContent();

	boolean isEndRangeOpen();

	boolean isShowFinishedTasksCount();

	boolean isStartRangeOpen();
}
