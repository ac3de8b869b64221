/*
 * Details of a current search subscription: the query, range and delivery settings from the
 * deprecated search-entity details, redeclared here, plus task-oriented filters. The new filters
 * are a search period type, a root-task-only flag, sets of task and reminder statuses, and an
 * auto-add-new-user flag. Receivers and templates still come from SubscriptionDetails, which this
 * interface does not redeclare.
 */
package com.sytavia.sedna.client.model.notification;

import com.sytavia.sedna.client.model.QueryTrashBehaviour;
import com.sytavia.sedna.client.model.SchemaType;
import com.sytavia.sedna.client.model.SearchPeriodType;
import com.sytavia.sedna.client.model.workflow.ReminderStatus;
import com.sytavia.sedna.client.model.workflow.TaskStatus;

import java.util.Date;
import java.util.Set;

public interface SearchSubscriptionDetails extends SearchEntitySubscriptionDetails {

	@Override
	String getSearchStatement();

	@Override
	void setSearchStatement(String searchStatement);

	/**
	 * As in the parent, there is no setter, so the content repository ids can only be read through
	 * this interface.
	 */
	@Override
	public Set<String> getSearchContentRepositoryIds();

	@Override
	String getQueryExternalRepresentation();

	@Override
	void setQueryExternalRepresentation(String queryExternalRepresentation);

	@Override
	int getHitLimit();

	@Override
	void setHitLimit(int hitLimit);

	@Override
	int getTimeout();

	@Override
	void setTimeout(int timeout);

	@Override
	String getExtendedWhere();

	@Override
	void setExtendedWhere(String extendedWhere);

	@Override
	String getExtendedFrom();

	@Override
	void setExtendedFrom(String extendedFrom);

	@Override
	QueryTrashBehaviour getQueryTrashBehaviour();

	@Override
	void setQueryTrashBehaviour(QueryTrashBehaviour queryTrashBehaviour);

	@Override
	boolean getCurrentVersionOnly();

	@Override
	void setCurrentVersionOnly(boolean currentVersionOnly);

	@Override
	SchemaType getSchemaType();

	@Override
	void setSchemaType(SchemaType schemaType);

	/**
	 * The period type comes from the shared model package and is separate from
	 * SubscriptionSearchRangeUnit, which the range fields below use.
	 */
	SearchPeriodType getSearchPeriodType();

	void setSearchPeriodType(SearchPeriodType searchPeriodType);

	boolean isRootTaskOnly();

	void setRootTaskOnly(boolean rootTaskOnly);

	Set<TaskStatus> getTaskStatuses();

	void setTaskStatuses(Set<TaskStatus> taskStatuses);

	/**
	 * Edits the task-status set one entry at a time, while setTaskStatuses replaces the whole set.
	 */
	boolean addTaskStatus(TaskStatus taskStatus);

	boolean removeTaskStatus(TaskStatus taskStatus);

	/**
	 * Unlike task statuses, reminder statuses have no single-entry add or remove and can only be
	 * replaced whole.
	 */
	Set<ReminderStatus> getReminderStatuses();

	void setReminderStatuses(Set<ReminderStatus> reminderStatuses);

	@Override
	int getSearchRangeCount();

	@Override
	void setSearchRangeCount(int searchRangeCount);

	@Override
	Date getSearchRangeStart();

	@Override
	void setSearchRangeStart(Date searchRangeStart);

	@Override
	Date getSearchRangeEnd();

	@Override
	void setSearchRangeEnd(Date searchRangeEnd);

	@Override
	SubscriptionSearchRangeUnit getSearchRangeUnit();

	@Override
	void setSearchRangeUnit(SubscriptionSearchRangeUnit searchRangeUnit);

	/**
	 * The schedule delay is a long, while the timeout above is an int.
	 */
	@Override
	long getQueryScheduleDelay();

	@Override
	void setQueryScheduleDelay(long queryScheduleDelay);

	@Override
	boolean isNotifyOnNoResults();

	@Override
	void setNotifyOnNoResults(boolean notifyOnNoResults);

	@Override
	NotificationAggregationType getAggregationType();

	@Override
	void setAggregationType(NotificationAggregationType aggregationType);

	@Override
	String getEventName();

	@Override
	void setEventName(String eventName);

	/**
	 * Flag indicating whether new user shall be participant of the subscription or not.
	 */
	void setIsAutoAddNewUser(boolean value);

	/**
	 * Flag indicating whether new user shall be participant of the subscription or not.
	 */
	boolean getIsAutoAddNewUser();

}
