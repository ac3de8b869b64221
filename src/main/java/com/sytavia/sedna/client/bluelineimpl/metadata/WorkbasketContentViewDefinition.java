/*
 * Exposes a workbasket content view definition through the IWorkbasketContentViewDefinition and
 * ContentRepositoryMember interfaces by forwarding each getter to a
 * WorkbasketContentViewDefinitionInternal. The only thing the wrapper adds is the session held at
 * construction, which it passes on for getFullyQualifiedName. Search ranges and units, hit limits,
 * update intervals, filters and result dialog IDs come back exactly as the internal object returns
 * them. Any collections are therefore whatever instances it hands out.
 */
package com.sytavia.sedna.client.bluelineimpl.metadata;

import com.sytavia.blueline.ISession;
import com.sytavia.blueline.SearchPeriodType;
import com.sytavia.blueline.bpm.IWorkbasketContentViewDefinition;
import com.sytavia.blueline.bpm.ReminderStatus;
import com.sytavia.blueline.bpm.WorkbasketContentSearchRangeUnit;
import com.sytavia.blueline.bpm.WorkbasketContentViewFilter;
import com.sytavia.blueline.bpm.WorkbasketContentViewFilterView;

import java.util.Map;
import java.util.Set;

public class WorkbasketContentViewDefinition implements IWorkbasketContentViewDefinition, ContentRepositoryMember {
	/**
	 * Read only by getFullyQualifiedName; getDisplayString takes its session from the caller
	 * instead.
	 */
	private ISession session;
	private WorkbasketContentViewDefinitionInternal internalObject;

	/**
	 * Neither argument is checked; a null internalObject makes every getter throw
	 * NullPointerException.
	 */
	public WorkbasketContentViewDefinition(ISession session, WorkbasketContentViewDefinitionInternal internalObject) {
		this.session = session;
		this.internalObject = internalObject;
	}

	@Override
	public String getSecurityObjectClassName() {
		return internalObject.getSecurityObjectClassName();
	}

	@Override
	public String getSecurityObjectID() {
		return internalObject.getSecurityObjectID();
	}

	@Override
	public String getName() {
		return internalObject.getName();
	}

	@Override
	public Set<WorkbasketContentViewFilterView> getAvailableFilterViews() {
		return internalObject.getAvailableFilterViews();
	}

	@Override
	public Set<WorkbasketContentViewFilter> getAvailableFilters() {
		return internalObject.getAvailableFilters();
	}

	/**
	 * Finished tasks have their own range and unit, separate from getSearchRange and
	 * getSearchRangeUnit below.
	 */
	@Override
	public int getFinishedTasksSearchRange() {
		return internalObject.getFinishedTasksSearchRange();
	}

	@Override
	public WorkbasketContentSearchRangeUnit getFinishedTasksSearchRangeUnit() {
		return internalObject.getFinishedTasksSearchRangeUnit();
	}

	/**
	 * This is the only method that supplies the stored session, because its interface signature
	 * has no session parameter while the internal call needs one.
	 */
	@Override
	public String getFullyQualifiedName() {
		return internalObject.getFullyQualifiedName(session);
	}

	@Override
	public int getHitLimit() {
		return internalObject.getHitLimit();
	}

	@Override
	public int getHitLimitThreshold() {
		return internalObject.getHitLimitThreshold();
	}

	@Override
	public String getID() {
		return internalObject.getID();
	}

	@Override
	public Set<WorkbasketContentViewFilter> getInitialFilters() {
		return internalObject.getInitialFilters();
	}

	@Override
	public Set<ReminderStatus> getInitialReminderStatuses() {
		return internalObject.getInitialReminderStatuses();
	}

	@Override
	public int getMaxHits() {
		return internalObject.getMaxHits();
	}

	@Override
	public String getQuickSearchDefinitionID() {
		return internalObject.getQuickSearchDefinitionID();
	}

	/**
	 * Looks up a single result dialog ID by type on the internal object; getResultDlgIDs below
	 * returns the whole set of type-to-ID entries.
	 */
	@Override
	public String getResultDlgID(String type) {
		return internalObject.getResultDlgID(type);
	}

	@Override
	public Set<Map.Entry<String, String>> getResultDlgIDs() {
		return internalObject.getResultDlgIDs();
	}

	@Override
	public SearchPeriodType getSearchPeriodType() {
		return internalObject.getSearchPeriodType();
	}

	@Override
	public int getSearchRange() {
		return internalObject.getSearchRange();
	}

	@Override
	public WorkbasketContentSearchRangeUnit getSearchRangeUnit() {
		return internalObject.getSearchRangeUnit();
	}

	@Override
	public int getTimeLimit() {
		return internalObject.getTimeLimit();
	}

	@Override
	public int getUpdateTasksInterval() {
		return internalObject.getUpdateTasksInterval();
	}

	@Override
	public int getUpdateWorkbasketContentInterval() {
		return internalObject.getUpdateWorkbasketContentInterval();
	}

	@Override
	public int getUserMaxHits() {
		return internalObject.getUserMaxHits();
	}

	@Override
	public boolean isAutoUpdateTasks() {
		return internalObject.isAutoUpdateTasks();
	}

	@Override
	public boolean isAutoUpdateWorkbasketContent() {
		return internalObject.isAutoUpdateWorkbasketContent();
	}

	@Override
	public boolean isEndRangeOpen() {
		return internalObject.isEndRangeOpen();
	}

	@Override
	public boolean isShowFinishedTasksCount() {
		return internalObject.isShowFinishedTasksCount();
	}

	@Override
	public boolean isStartRangeOpen() {
		return internalObject.isStartRangeOpen();
	}

	@Override
	public String getContentRepositoryID() {
		return internalObject.getContentRepositoryID();
	}

	/**
	 * The parameter shadows the session field, so the display string is built with the caller's
	 * session, not the one given to the constructor.
	 */
	@Override
	public String getDisplayString(ISession session) {
		return internalObject.getDisplayString(session);
	}

}
