package com.sytavia.sedna.client.model;

import com.sytavia.sedna.client.model.workflow.ReminderStatus;
import com.sytavia.sedna.client.model.workflow.TaskStatus;

import java.util.Date;
import java.util.Set;

/**
 * Definitions of a query.
 * <p>
 * Containing the SQL is not enough to perform a query.<br>
 * This additional information frames the query in order to get the desired result set.
 */
public interface QueryDefinition extends SednaObject
{
	/**
	 * The type of this query.
	 */
	public QueryType getQueryType();

	/**
	 * Set the query type.
	 */
	public void setQueryType(final QueryType queryType);

	/**
	 * The limit of search result hits.
	 */
	public int getHitLimit();

	/**
	 * Set Hit limit of the query.
	 */
	public void setHitLimit(final int hitLimit);

	/**
	 * The searchRangeCount that the query is limited to.
	 */
	public int getSearchRangeCount();

	/**
	 * Set the searchRangeCount that the query is limited to.
	 */
	public void setSearchRangeCount(final int searchRangeCount);

	/**
	 * Date that the search range starts at.
	 */
	public Date getSearchRangeStart();

	/**
	 * Set the start Date range of the search
	 */
	public void setSearchRangeStart(final Date searchRangeStart);

	/**
	 * Date that the search range ends at.
	 */
	public Date getSearchRangeEnd();

	/**
	 * Set the end Date range of the search.
	 */
	public void setSearchRangeEnd(final Date searchRangeEnd);

	/**
	 * Range Unit of the search.
	 */
	public QueryRangeUnit getSearchRangeUnit();

	/**
	 * Set the range Unit of the search
	 */
	public void setSearchRangeUnit(final QueryRangeUnit searchRangeUnit);

	/**
	 * Sql query.
	 */
	public String getSearchStatement();

	/**
	 * Set the sql query of the search
	 */
	public void setSearchStatement(final String searchStatement);

	/**
	 * The timeout of the query.
	 */
	public int getTimeout();

	/**
	 * Set the timeout of the query.
	 */
	public void setTimeout(final int timeout);

	/**
	 * The content repositories that the search is limited to.
	 */
	public String[] getContentRepositories();

	/**
	 * Set the content repositories that the search is limited to.
	 */
	public void setContentRepositories(final String[] contentRepositories);

	/**
	 * If true, the search should also return copies.
	 */
	public boolean isIncludeCopies();

	/**
	 * Set the indicator, if search should also return copies.
	 */
	public void setIncludeCopies(final boolean includeCopies);

	/** Retrieves the period type of the query. */
	public SearchPeriodType getPeriodType();

	/** Defines whether only the current versions of all matching objects shall be returned. */
	public Boolean isCurrentVersionOnly();

	/** Defines whether only the latest version of all matching objects shall be returned. */
	public Boolean isLatestVersionOnly();

	/**
	 * Allows to restrict the search to Root Tasks only, and thus suppress returning of any sub tasks.
	 */
	public Boolean isRootTaskOnly();

	/** The trash behaviour of the query. */
	public QueryTrashBehaviour getQueryTrashBehaviour();

	/**
	 * Restricts the search to the given set of schema types.
	 */
	public Set<SchemaType> getSchemaTypes();

	/**
	 * Restricts the search to the given set of task statuses.
	 */
	public Set<TaskStatus> getTaskStatuses();

	/**
	 * Restricts the search to the given set of reminder statuses.
	 */
	public Set<ReminderStatus> getReminderStatuses();

	/**
	 * The maximum number of search results.
	 */
	public Integer getMaxLimit();

	/**
	 * The query may make use of an extended SQL statement to create complex queries with more logical connectors.
	 * 
	 * @return The SQL WHERE statement
	 */
	public String getExtendedWhere();

	/**
	 * The query may make use of an extended SQL statement to create joins.
	 * 
	 * @return The SQL FROM statement
	 */
	public String getExtendedFrom();

	/**
	 * Set the search term period type.
	 */
	public void setPeriodType(final SearchPeriodType periodType);

	/**
	 * If true, only the current versions are returned.
	 */
	public void setCurrentVersionOnly(final Boolean currentVersionOnly);

	/**
	 * If true, search results will not contain any older version.
	 */
	public void setLatestVersionOnly(final Boolean latestVersionOnly);

	/**
	 * Set whether the search should return only work item root tasks.
	 */
	public void setRootTaskOnly(final Boolean rootTaskOnly);

	/**
	 * Sets whether non-deleted, deleted or any objects are to be searched.
	 */
	public void setQueryTrashBehaviour(final QueryTrashBehaviour queryTrashBehaviour);

	/**
	 * Restricts the search to the given set of schema types.
	 * 
	 * @param schemaTypes
	 *            the schema types
	 */
	public void setSchemaTypes(final Set<SchemaType> schemaTypes);

	/**
	 * Restricts the search to the given set of task statuses.
	 * 
	 * @param taskStatuses
	 *            the task statuses
	 */
	public void setTaskStatuses(final Set<TaskStatus> taskStatuses);

	/**
	 * Restricts the search to the given set of reminder statuses.
	 *
	 * @param reminderStatuses
	 *            the reminder statuses
	 */
	public void setReminderStatuses(final Set<ReminderStatus> reminderStatuses);

	/**
	 * Sets the maximum number of search results.
	 * 
	 * @param maxLimit
	 *            maximum size
	 */
	public void setMaxLimit(final Integer maxLimit);

	/**
	 * The query may make use of an extended SQL statement to create complex queries with more logical connectors.
	 * 
	 * @param sql
	 *            The SQL WHERE statement
	 */
	public void setExtendedWhere(final String sql);

	/**
	 * The query may make use of an extended SQL statement to create joins.
	 * 
	 * @param sql
	 *            The SQL FROM statement
	 */
	public void setExtendedFrom(final String sql);
}
