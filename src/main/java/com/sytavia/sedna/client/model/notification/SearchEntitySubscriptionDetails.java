package com.sytavia.sedna.client.model.notification;

import com.sytavia.sedna.client.model.QueryTrashBehaviour;
import com.sytavia.sedna.client.model.SchemaType;

import java.util.Date;
import java.util.Set;

/**
 * Deprecated. SearchSubscriptionDetails extends this type, redeclares its members and adds period,
 * task and reminder settings.
 */
@Deprecated
public interface SearchEntitySubscriptionDetails extends SubscriptionDetails {

	/**
	 * The associated names of the "SearchStatement" attribute.
	 *
	 */
	String getSearchStatement();

	void setSearchStatement(String searchStatement);

	/**
	 * The repository ids have only a getter. No setter is declared here.
	 */
	Set<String> getSearchContentRepositoryIds();

	String getQueryExternalRepresentation();

	void setQueryExternalRepresentation(String queryExternalRepresentation);

	/**
	 * Gets the maximum number of hits to be retrieved.
	 * You can specify a limit for the number of hits to be retrieved. If no limit is set, then the
	 * maximum hits number of the configurations will be used. If the configured limit number is
	 * exceeded, then it is not possible to set a higher limit within the search.
	 * 
	 * The default value is 0 (no limit specified).
	 */
	int getHitLimit();

	/**
	 * Sets the maximum number of hits to be retrieved.
	 * You can specify a limit for the number of hits to be retrieved. If no limit is set, then the
	 * maximum hits number of the configurations will be used. If the configured limit number is
	 * exceeded, then it is not possible to set a higher limit within the search.
	 * 
	 * The default value is 0 (no limit specified).
	 */
	void setHitLimit(int hitLimit);

	/**
	 * Gets the search timeout in milliseconds.
	 * 
	 * The default value is 0 (no timeout defined).
	 */
	int getTimeout();

	/**
	 * Sets the search timeout in milliseconds.
	 * 
	 * The default value is 0 (no timeout defined).
	 */
	void setTimeout(int timeout);

	/**
	 * The associated names of the "Extended where" attribute.
	 */
	String getExtendedWhere();

	/**
	 * The extended where and from clauses are held as free text. This type does not check their
	 * syntax.
	 */
	void setExtendedWhere(String extendedWhere);

	/**
	 * The associated names of the "Extended from" attribute.
	 */
	String getExtendedFrom();

	void setExtendedFrom(String extendedFrom);

	/**
	 * How to handle query trash objects during searching.
	 */
	QueryTrashBehaviour getQueryTrashBehaviour();

	void setQueryTrashBehaviour(QueryTrashBehaviour queryTrashBehaviour);

	/**
	 * Should only the current version returned by the query
	 */
	boolean getCurrentVersionOnly();

	void setCurrentVersionOnly(boolean currentVersionOnly);

	/**
	 * Schema type of the schema.
	 */
	SchemaType getSchemaType();

	void setSchemaType(SchemaType schemaType);

	/**
	 * Range count or amount for the search criterion.
	 * If the SearchRangeUnit is day, month or year then this field will contain the number of days, months or years for
	 * defining the range start.
	 * If the SearchRangeUnit is moving range then this field will contain the number of days, months or years for
	 * defining the range start and the range end (range end can be ignored on save) relative to the time of search
	 * execution.
	 */
	int getSearchRangeCount();

	/**
	 * The count is read together with the range unit. For example, a count of 3 with MONTH places
	 * the range start three months back. With MOVING_RANGE, the same count sets both start and end
	 * relative to execution time.
	 */
	void setSearchRangeCount(int searchRangeCount);

	/**
	 * The start date of a search range. Also will contain the date for the fix range start
	 * relative to the current time if the range unit is FixStart or the date for the fixed range start if the range unit
	 * is fixed range.
	 */
	Date getSearchRangeStart();

	/**
	 * With FIXSTART or FIX_RANGE, this date is used instead of a count.
	 */
	void setSearchRangeStart(Date searchRangeStart);

	/**
	 * The end date of a search range. Also will contain the date for the fix range end
	 * if range unit is fixed range. But cannot be empty !
	 */
	Date getSearchRangeEnd();

	/**
	 * The end date must not be left empty. With FIX_RANGE, it holds the fixed end of the range.
	 */
	void setSearchRangeEnd(Date searchRangeEnd);

	/**
	 * Searchrangeunit can be either day, month or year or fix range or fixstart or moving range
	 */
	SubscriptionSearchRangeUnit getSearchRangeUnit();

	void setSearchRangeUnit(SubscriptionSearchRangeUnit searchRangeUnit);

	long getQueryScheduleDelay();

	void setQueryScheduleDelay(long queryScheduleDelay);

	boolean isNotifyOnNoResults();

	void setNotifyOnNoResults(boolean notifyOnNoResults);

	NotificationAggregationType getAggregationType();

	void setAggregationType(NotificationAggregationType aggregationType);

	String getEventName();

	void setEventName(String eventName);

}
