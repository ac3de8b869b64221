/*
 * Declares the query settings of a directory node: databases, statement, hit limits, timeout,
 * version identifier, search period and search range. It also holds task status and reminder
 * status sets, which use the bpm enums.
 */
package com.sytavia.blueline.compoundentities;

import com.sytavia.blueline.SearchPeriodType;
import com.sytavia.blueline.VersionIdentifier;
import com.sytavia.blueline.bpm.ReminderStatus;
import com.sytavia.blueline.bpm.TaskStatus;
import java.util.Date;
import java.util.Set;

/**
 * Node query definition in the Blueline API.
 */
public interface INodeQueryDefinition {

	String[] getDatabases();

	String getExternalDatabaseView();

	int getHitLimit();

	int getMaxHits();

	SearchPeriodType getPeriodType();

	Set<ReminderStatus> getReminderStatuses();

	int getRetentionState();

	String getSQLStatement();

	int getSearchRangeCount();

	/**
	 * The search range has explicit start and end dates besides a count and a SearchRangeUnit, and
	 * that unit includes FIXRANGE and FIXSTART.
	 */
	Date getSearchRangeEnd();

	Date getSearchRangeStart();

	SearchRangeUnit getSearchRangeUnit();

	/**
	 * TaskStatus offers ready-made sets of this kind, such as PENDING_TASKS or WORKBASKET_TASKS.
	 */
	Set<TaskStatus> getTaskStatuses();

	int getTimeout();

	VersionIdentifier getVersionIdentifier();

	boolean isRootTaskOnly();

	boolean isSearchInDirectoryObject();
}
