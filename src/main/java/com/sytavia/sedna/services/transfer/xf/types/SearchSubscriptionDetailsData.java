/*
 * Holds the settings of a subscription to a search: statement and external form, repositories, hit
 * limit and timeout, extra where and from fragments, trash and version handling, schema type, a
 * period type, a root-task flag, task and reminder status sets, a search range, a schedule delay
 * and notification options. Compared with SearchEntitySubscriptionDetailsData it extends
 * AbstractSubscriptionDetailsData, has no fetch limit, and adds the period type, root-task flag
 * and status sets. Each field has one getter and one setter with no checks, so nothing is derived
 * or validated here.
 */
package com.sytavia.sedna.services.transfer.xf.types;

import com.sytavia.sedna.base.instance.QueryTrashBehaviour;
import com.sytavia.sedna.base.notification.NotificationAggregationType;
import com.sytavia.sedna.base.notification.SubscriptionSearchRangeUnit;
import com.sytavia.sedna.base.schema.SchemaType;
import com.sytavia.sedna.base.search.SearchPeriodType;
import com.sytavia.sedna.base.workflow.ReminderStatus;
import com.sytavia.sedna.base.workflow.TaskStatus;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public class SearchSubscriptionDetailsData extends AbstractSubscriptionDetailsData
{
	/**
	 * Statement and external representation are set separately; nothing keeps the two in step.
	 */
	private String searchStatement;
	private String queryExternalRepresentation;
	
	public String getSearchStatement()
	{
		return this.searchStatement;
	}
	
	public void setSearchStatement(String searchStatement)
	{
		this.searchStatement = searchStatement;
	}
	
	public String getQueryExternalRepresentation()
	{
		return this.queryExternalRepresentation;
	}
	
	public void setQueryExternalRepresentation(String queryExternalRepresentation)
	{
		this.queryExternalRepresentation = queryExternalRepresentation;
	}
	
	/**
	 * Only this set has an initializer, so it is empty on a new instance while taskStatuses and
	 * reminderStatuses start null; code reading those two must handle null.
	 */
	private Set<String> searchContentRepositories = new HashSet<String>();
	/**
	 * hitLimit and timeout default to 0 when never set, and this class gives 0 no special meaning
	 * of its own.
	 */
	private int hitLimit;
	private int timeout;
	private String extendedWhere;
	private String extendedFrom;
	private QueryTrashBehaviour queryTrashBehaviour;
	private boolean currentVersionOnly;
	private SchemaType schemaType;
	private SearchPeriodType searchPeriodType;
	private boolean rootTaskOnly;
	/**
	 * Both status sets are stored and returned by reference; null and an empty set are distinct
	 * values here, and any meaning given to each comes from the code that reads them.
	 */
	private Set<TaskStatus> taskStatuses;
	private Set<ReminderStatus> reminderStatuses;
	/**
	 * searchRangeCount defaults to 0, and the range dates and unit start null until set.
	 */
	private int searchRangeCount;
	private Date searchRangeStart;
	private Date searchRangeEnd;
	private SubscriptionSearchRangeUnit searchRangeUnit;
	private long queryScheduleDelay;
	private boolean notifyOnNoResults;
	private NotificationAggregationType aggregationType;
	
	public Set<String> getSearchContentRepositories()
	{
		return this.searchContentRepositories;
	}
	
	public void setSearchContentRepositories(Set<String> contentRepositories)
	{
		this.searchContentRepositories = contentRepositories;
	}
	
	public int getHitLimit()
	{
		return this.hitLimit;
	}
	
	public void setHitLimit(int hitLimit)
	{
		this.hitLimit = hitLimit;
	}
	
	public int getTimeout()
	{
		return this.timeout;
	}
	
	public void setTimeout(int timeout)
	{
		this.timeout = timeout;
	}
	
	public String getExtendedWhere()
	{
		return this.extendedWhere;
	}
	
	public void setExtendedWhere(String extendedWhere)
	{
		this.extendedWhere = extendedWhere;
	}
	
	public String getExtendedFrom()
	{
		return this.extendedFrom;
	}
	
	public void setExtendedFrom(String extendedFrom)
	{
		this.extendedFrom = extendedFrom;
	}
	
	public QueryTrashBehaviour getQueryTrashBehaviour()
	{
		return this.queryTrashBehaviour;
	}
	
	public void setQueryTrashBehaviour(QueryTrashBehaviour queryTrashBehaviour)
	{
		this.queryTrashBehaviour = queryTrashBehaviour;
	}
	
	public boolean getCurrentVersionOnly()
	{
		return this.currentVersionOnly;
	}
	
	public void setCurrentVersionOnly(boolean currentVersionOnly)
	{
		this.currentVersionOnly = currentVersionOnly;
	}
	
	public SchemaType getSchemaType()
	{
		return this.schemaType;
	}
	
	public void setSchemaType(SchemaType schemaType)
	{
		this.schemaType = schemaType;
	}
	
	public SearchPeriodType getSearchPeriodType()
	{
		return this.searchPeriodType;
	}
	
	public void setSearchPeriodType(SearchPeriodType searchPeriodType)
	{
		this.searchPeriodType = searchPeriodType;
	}
	
	/**
	 * Defaults to false until set.
	 */
	public boolean isRootTaskOnly()
	{
		return this.rootTaskOnly;
	}
	
	public void setRootTaskOnly(boolean rootTaskOnly)
	{
		this.rootTaskOnly = rootTaskOnly;
	}
	
	public Set<TaskStatus> getTaskStatuses()
	{
		return this.taskStatuses;
	}
	
	public void setTaskStatuses(Set<TaskStatus> taskStatuses)
	{
		this.taskStatuses = taskStatuses;
	}
	
	public Set<ReminderStatus> getReminderStatuses()
	{
		return this.reminderStatuses;
	}
	
	public void setReminderStatuses(Set<ReminderStatus> reminderStatuses)
	{
		this.reminderStatuses = reminderStatuses;
	}
	
	public int getSearchRangeCount()
	{
		return this.searchRangeCount;
	}
	
	public void setSearchRangeCount(int searchRangeCount)
	{
		this.searchRangeCount = searchRangeCount;
	}
	
	/**
	 * Dates are stored and returned by reference, so changing a Date after passing it in also
	 * changes this object's range.
	 */
	public Date getSearchRangeStart()
	{
		return this.searchRangeStart;
	}
	
	public void setSearchRangeStart(Date searchRangeStart)
	{
		this.searchRangeStart = searchRangeStart;
	}
	
	/**
	 * Same as the start date: the returned Date is the stored instance.
	 */
	public Date getSearchRangeEnd()
	{
		return this.searchRangeEnd;
	}
	
	public void setSearchRangeEnd(Date searchRangeEnd)
	{
		this.searchRangeEnd = searchRangeEnd;
	}
	
	public SubscriptionSearchRangeUnit getSearchRangeUnit()
	{
		return this.searchRangeUnit;
	}
	
	public void setSearchRangeUnit(SubscriptionSearchRangeUnit searchRangeUnit)
	{
		this.searchRangeUnit = searchRangeUnit;
	}
	
	/**
	 * Kept as a long, unlike the int timeout; defaults to 0 when never set.
	 */
	public long getQueryScheduleDelay() 
	{
		return queryScheduleDelay;
	}

	public void setQueryScheduleDelay(long queryScheduleDelay) 
	{
		this.queryScheduleDelay = queryScheduleDelay;
	}

	/**
	 * Defaults to false until set.
	 */
	public boolean isNotifyOnNoResults() 
	{
		return notifyOnNoResults;
	}

	public void setNotifyOnNoResults(boolean notifyOnNoResults) 
	{
		this.notifyOnNoResults = notifyOnNoResults;
	}

	public NotificationAggregationType getAggregationType()
	{
		return this.aggregationType;
	}
	
	public void setAggregationType(NotificationAggregationType aggregationType)
	{
		this.aggregationType = aggregationType;
	}
}
