package com.sytavia.sedna.client.bluelineimpl.document.query;

import com.sytavia.blueline.bpm.ReminderStatus;
import com.sytavia.blueline.bpm.TaskStatus;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;
import com.sytavia.sedna.client.bluelineimpl.system.BluelineObject;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.bluelineimpl.util.SednaUtil;
import com.sytavia.sedna.client.model.QueryTrashBehaviour;
import com.sytavia.sedna.client.model.SearchPeriodType;

import de.sst.tools.BluelineUtils;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/**
 * Base class for the search settings that all query kinds share. Subclasses drop their cached
 * query whenever maxHits or the hit limit threshold changes.
 */
abstract public class QueryBase extends BluelineObject {

	// 1 = non-deleted objects, 2 = only deleted objects, 3 = all objects
	private int retentionState = 1;

	private int maxHits = 0;
	private int hitLimitThreshold = 1000;

	private int hitLimit = 0; 
	private int timeLimit = 1000;

	private String extendedFrom = null;
	private String extendedWhere = null;

	private Set<TaskStatus> taskStatuses = null;
	private Set<ReminderStatus> reminderStatuses = null;

	private Date startDate;
	private Date endDate;

	private SearchPeriodType sednaSearchPeriodType = SearchPeriodType.INSTANCE_DATE;

	/**
	 * Creates a new QueryBase from an existing QueryBase.
	 * @param queryBase the existing QueryBase
	 */
	protected QueryBase(QueryBase queryBase) {
		// Scalar fields are copied. The date and status-set fields are assigned by reference, so
		// both queries share the same Date objects and Set instances.
		super(queryBase.session);
		retentionState = queryBase.retentionState;
		extendedFrom = queryBase.extendedFrom;
		extendedWhere = queryBase.extendedWhere;
		hitLimitThreshold = queryBase.hitLimitThreshold;
		maxHits = queryBase.maxHits;
		hitLimit = queryBase.hitLimit;
		timeLimit = queryBase.timeLimit;
		startDate = queryBase.startDate;
		endDate = queryBase.endDate;
		sednaSearchPeriodType = queryBase.sednaSearchPeriodType;
		taskStatuses = queryBase.taskStatuses;
		reminderStatuses = queryBase.reminderStatuses;
	}

	protected QueryBase(Session session) {
		super(session);
	}

	/**
	 * Returns the retention state (1, 2 or 3).
	 */
	public int getRetentionState() {
		return retentionState;
	}

	/**
	 * Sets the retention state to use for this search. The value must be 1 (non-deleted objects),
	 * 2 (only deleted objects) or 3 (all objects). The default is 1.
	 */
	public void setRetentionState(int retentionState) {
		if(retentionState!=1 && 
				retentionState!=2 &&
				retentionState!=3) 
			throw new SEDNABlueLineException("Wrong parameter retentionState="+retentionState);
		this.retentionState = retentionState;		
	}

	/**
	 * Retention state 2 maps to ONLY_DELETED_OBJECTS and 3 to ANY_OBJECTS. Anything else,
	 * including the default 1, maps to NON_DELETED_OBJECTS.
	 */
	public QueryTrashBehaviour getQueryTrashBehavior() {
		QueryTrashBehaviour queryTrashBehavior = QueryTrashBehaviour.NON_DELETED_OBJECTS;

		if(getRetentionState() == 2) {
			queryTrashBehavior = QueryTrashBehaviour.ONLY_DELETED_OBJECTS;
		} else if (getRetentionState() == 3) {
			queryTrashBehavior = QueryTrashBehaviour.ANY_OBJECTS;

		}

		return queryTrashBehavior;
	}

	/**
	 * Returns the current lateral table expression.
	 * @see #setExtendedFrom(String)
	 */
	public String getExtendedFrom() {
		return extendedFrom;
	}

	/**
	 * Defines a lateral table expression to include more tables in the query.
	 * @param extendedFrom a lateral table expression 
	 * @see #setExtendedWhere(String)
	 */
	public void setExtendedFrom(String extendedFrom) {
		this.extendedFrom = extendedFrom;
	}

	/**
	 * Returns the current extended where clause.
	 * @see #setExtendedWhere(String)
	 */
	public String getExtendedWhere() {
		return extendedWhere;
	}

	/**
	 * Defines WHERE conditions for a lateral table expression.
	 * @param extendedWhere the extended where clause
	 * @see #setExtendedFrom(String)
	 */
	public void setExtendedWhere(String extendedWhere) {
		this.extendedWhere = extendedWhere;
	}


	/**
	 * Gets the maximum number of results.
	 */
	public int getMaxHits() {
		return maxHits;
	}

	/**
	 * Sets the maximum number of results to the given value.
	 */
	public void setMaxHits(int maxHits) {
		// The cached query is dropped before the new limit is stored, so a query built with the
		// old limit is not reused.
		removeCachedQuery();
		this.maxHits = maxHits;
	}

	/**
	 * Gets the current hit limit threshold.
	 * @return hit limit threshold
	 */
	public int getHitLimitThreshold() {
		return hitLimitThreshold;
	}

	/**
	 * Defines the hit limit threshold of the query.
	 * The default hit limit threshold is 1000.
	 * @param hitLimitThreshold hit limit threshold
	 */
	public void setHitLimitThreshold(int hitLimitThreshold) {
		removeCachedQuery();
		this.hitLimitThreshold = hitLimitThreshold;
	}

	/**
	 * Defines the maximum execution time for this query.
	 */
	public void setTimeLimit(int seconds) {
		timeLimit = seconds;
	}

	public int getTimeLimit() {
		return this.timeLimit; 
	}

	public int getHitLimit() {
		return this.hitLimit;
	}

	public void setHitLimit(int hitLimit) {
		this.hitLimit = hitLimit;
	}

	/**
	 * Gets the instanciation date constraint of the query.
	 */
	public Date getSearchStart() {
		return getStartDate();
	}

	/**
	 * Gets the instanciation date constraint of the query.
	 */
	public Date getSearchEnd() {
		return getEndDate();
	}

	/**
	 * Defines the instanciation date constraint of the query.
	 */
	public void setSearchStart(Date searchStart) {
		setStartDate(searchStart);
	}

	/**
	 * Defines the instanciation date constraint of the query.
	 */
	public void setSearchEnd(Date searchEnd) {
		setEndDate(searchEnd);
	}

	/**
	 * Gets the instanciation date constraint of the query.
	 */
	public Date getStartDate() {
		return startDate;
	}

	/**
	 * Gets the instanciation date constraint of the query.
	 */
	public Date getEndDate() {
		return endDate;
	}

	/**
	 * Defines search start date for filtering the searched objects using instantiation date
	 */
	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	/**
	 * Defines search end date for filtering the searched objects using instantiation date
	 */
	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}	

	public com.sytavia.blueline.SearchPeriodType getSearchPeriodType() {
		return SednaUtil.convertSearchPeriodType(sednaSearchPeriodType);
	}


	public void setSearchPeriodType(com.sytavia.blueline.SearchPeriodType searchPeriodType) {
		// Null is rejected before the conversion is attempted.
		checkParameterNotNull(searchPeriodType, "searchPeriodType");

		sednaSearchPeriodType = SednaUtil.convertSearchPeriodType(searchPeriodType);
	}

	public Set<ReminderStatus> getReminderStatuses() {
		// Creates an empty set on first access. Callers get the live set, so adding to it changes
		// this query's filter.
		if(reminderStatuses == null) {
			reminderStatuses = new HashSet<ReminderStatus>();
		}
		return reminderStatuses;		
	}

	public void setReminderStatuses(Set<ReminderStatus> reminderStatuses) {
		this.reminderStatuses = reminderStatuses;
	}

	public Set<TaskStatus> getTaskStatuses() {
		if(taskStatuses == null) {
			taskStatuses = new HashSet<TaskStatus>();
		}
		return taskStatuses;
	}

	public void setTaskStatuses(Set<TaskStatus> taskStatuses) {
		this.taskStatuses = taskStatuses;
	}

	public SearchPeriodType getSednaSearchPeriodType() {
		return sednaSearchPeriodType;
	}

	/**
	 * Adds a limit phrase to the given query string
	 * 
	 * @param queryString original query string
	 * @param maxHits maximal result count (number of hits) to allow
	 * @return resulting query string
	 */
	public static String addLimitPhrase(String queryString, int maxHits) {
		// A null query is treated as empty.
		String query = queryString != null ? queryString.trim() : "";	
		boolean limitAlreadyIncluded = false;

		String upperQuery = BluelineUtils.toUpper(query);
		// Only the last "LIMIT", matched case-insensitively, counts. It counts as an existing
		// limit only if it starts a word and everything after it is whitespace, digits or ';'.
		// For example, "select * from t limit 50;" is left as is, while in "select limit_col from
		// t" the rest "_col from t" fails the check and in "... where x = maxlimit" the word does
		// not start at "LIMIT".
		int pos = upperQuery.lastIndexOf("LIMIT");
		if(pos > 0 && !Character.isLetterOrDigit(upperQuery.charAt(pos-1)) && upperQuery.charAt(pos-1) != '_') {
			// pos+5 skips the five letters of "LIMIT".
			String remainder = query.substring(pos+5);			
			char[] characters = remainder.toCharArray();
			boolean onlyAllowedCharacters = true;
			for(int i = 0; onlyAllowedCharacters && i < characters.length; i++) {
				if(!(Character.isWhitespace(characters[i]) || Character.isDigit(characters[i]) || characters[i] == ';')) {
					onlyAllowedCharacters = false;
				}
			}

			if(onlyAllowedCharacters) {
				limitAlreadyIncluded = true;
			}
		}

		// Requests one row more than maxHits: maxHits 10 gives "... limit 11;". A trailing ';'
		// stays at the end. maxHits of Integer.MAX_VALUE wraps around to a negative limit.
		if(!limitAlreadyIncluded) {			
			if(query.endsWith(";")) {
				query = query.substring(0, query.length()-1) + " limit " + (maxHits+1) + ";";
			} else {
				query += " limit " + (maxHits+1) + ";";
			}
		}
		return query;
	}

	/**
	 * Removes a cached query in a derived query class.
	 */
	public abstract void removeCachedQuery();
}
