package com.sytavia.sedna.services.transfer.xf.types;

import com.sytavia.sedna.base.relationship.QueryRangeUnit;
import com.sytavia.sedna.base.relationship.QueryType;

import java.util.Arrays;
import java.util.Date;

/**
 * Contains a persistent recording of a query for certain documents or tasks.
 * 
 * Note that the object itself is extensible, and therefore all additional data have to be
 * added by using custom data packages.
 */
public class QueryDefinitionData extends ExpandableData {

	/**
	 * Fixed so that serialized instances stay readable. Changing it makes earlier serialized forms
	 * fail to deserialize.
	 */
	private static final long serialVersionUID = 3623876067604466840L;

	private QueryType queryType;
	
	private int hitLimit;
	
	private int searchRangeCount;
	
	private Date searchRangeStart;
	
	private Date searchRangeEnd;
	
	private QueryRangeUnit searchRangeUnit;
	
	private String searchStatement;
	
	private int timeout;
	
	private String[] contentRepositories;
	
	private boolean includeCopies;
	
	public QueryDefinitionData() {
		super();
	}
	
	/**
	 * Generates a clone of the data in the method parameters.
	 * 
	 * @param original the query definition to copy, may be <code>null</code>
	 */
	public QueryDefinitionData(QueryDefinitionData original) {
		super(original);
		
		if (null != original) {
			queryType = original.queryType;
			hitLimit = original.hitLimit;
			searchRangeCount = original.searchRangeCount;
			
			// The dates go through DTO.clone. All other fields are assigned directly and share the
			// original's references.
			searchRangeStart = DTO.clone(original.searchRangeStart);
			searchRangeEnd = DTO.clone(original.searchRangeEnd);

			searchRangeUnit = original.searchRangeUnit;
			searchStatement = original.searchStatement;
			timeout = original.timeout;
			includeCopies = original.includeCopies;
			
			// Builds a new array of the same length, so later element writes to either array do
			// not reach the other. The Strings themselves are shared. A null source leaves the
			// field null, and an empty source gives an empty array.
			if (null != original.contentRepositories) {
				contentRepositories = new String[original.contentRepositories.length];
				
				int i = 0;
				for (String content : original.contentRepositories) {
					contentRepositories[i] = content;
					i++;
				}
			}
		}
	}

	/**
	 * Returns the query type of the search definition.
	 * 
	 * @return the query type.
	 */
	public QueryType getQueryType() {
		return queryType;
	}

	/**
	 * Returns the hit limit of the search definition.
	 * 
	 * @return the hit limit
	 */
	public int getHitLimit() {
		return hitLimit;
	}

	/**
	 * Returns the search range count which is used to e.g. search
	 * thru the last x months.
	 * 
	 * @return the search range count.
	 */
	public int getSearchRangeCount() {
		return searchRangeCount;
	}

	/**
	 * Can be used to provide a search range start date for queries.
	 * 
	 * @return the search range start date.
	 */
	public Date getSearchRangeStart() {
		return searchRangeStart;
	}

	/**
	 * Can be used to provide a search range end date for queries.
	 * 
	 * @return the search range end date.
	 */
	public Date getSearchRangeEnd() {
		return searchRangeEnd;
	}

	/**
	 * Returns the search range unit which can be used to
	 * define a range like "last x months".
	 * 
	 * @return the range unit
	 */
	public QueryRangeUnit getSearchRangeUnit() {
		return searchRangeUnit;
	}

	/**
	 * Returns the search statement of the search definition.
	 * 
	 * @return the search statement
	 */
	public String getSearchStatement() {
		return searchStatement;
	}
	
	/**
	 * Returns the timeout for the search definition.
	 * 
	 * @return The timeout for the search.
	 */
	public int getTimeout() {
		return timeout;
	}

	/**
	 * Returns the content repositories which should be searched.
	 * 
	 * @return the content repositories which should be searched
	 */
	public String[] getContentRepositories() {
		// Returns the stored array itself, and writes to it change this definition.
		return contentRepositories;
	}
	
	public boolean isIncludeCopies() {
		return includeCopies;
	}

	/**
	 * Sets the query type of the search definition.
	 * 
	 * @param queryType the query type.
	 */
	public void setQueryType(QueryType queryType) {
		this.queryType = queryType;
	}
	
	/**
	 * Sets the hit limit of the search definition.
	 * 
	 * @param hitLimit the hit limit
	 */
	public void setHitLimit(int hitLimit) {
		this.hitLimit = hitLimit;
	}

	/**
	 * Sets the search range count which is used to e.g. search
	 * thru the last x months.
	 * 
	 * @param searchRangeCount the search range count.
	 */
	public void setSearchRangeCount(int searchRangeCount) {
		this.searchRangeCount = searchRangeCount;
	}

	/**
	 * Sets the search range start date for queries.
	 * 
	 * @param searchRangeStart the search range start date.
	 */
	public void setSearchRangeStart(Date searchRangeStart) {
		// Stores the given Date itself, unlike the copy constructor, so later changes to that Date
		// by the caller show up here.
		this.searchRangeStart = searchRangeStart;
	}

	/**
	 * Sets the search range end date for queries.
	 * 
	 * @param searchRangeEnd the search range end date.
	 */
	public void setSearchRangeEnd(Date searchRangeEnd) {
		this.searchRangeEnd = searchRangeEnd;
	}

	/**
	 * Sets the search range unit which can be used to
	 * define a range like "last x months".
	 * 
	 * @param searchRangeUnit the range unit
	 */
	public void setSearchRangeUnit(QueryRangeUnit searchRangeUnit) {
		this.searchRangeUnit = searchRangeUnit;
	}

	/**
	 * Sets the statement of the search which should be executed.
	 * 
	 * @param searchStatement the search statement
	 */
	public void setSearchStatement(String searchStatement) {
		this.searchStatement = searchStatement;
	}
	
	/**
	 * Sets the timeout for the query definition.
	 * 
	 * @param timeout The desired timeout interval.
	 */
	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	/**
	 * Sets the content repositories which should be searched by the query.
	 * 
	 * @param contentRepositories the content repositories which should be searched.
	 */
	public void setContentRepositories(String[] contentRepositories) {
		this.contentRepositories = contentRepositories;
	}

	public void setIncludeCopies(boolean includeCopies) {
		this.includeCopies = includeCopies;
	}
	
	/**
	 * Narrows the return type to QueryDefinitionData. It stays protected, so only subclasses and
	 * this package can call it.
	 */
	@Override
	protected QueryDefinitionData clone() throws CloneNotSupportedException {
		return (QueryDefinitionData) super.clone();
	}
	
	/**
	 * Compares only the fields declared in this class. Data held by the superclass, such as custom
	 * data packages, is not compared. Because of instanceof, a subclass instance can equal an
	 * instance of this class.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof QueryDefinitionData)) return false;

		QueryDefinitionData that = (QueryDefinitionData) o;

		if (hitLimit != that.hitLimit) return false;
		if (includeCopies != that.includeCopies) return false;
		if (searchRangeCount != that.searchRangeCount) return false;
		if (timeout != that.timeout) return false;
		// Compares element by element and in order. Two null arrays are equal, but null and an
		// empty array are not.
		if (!Arrays.equals(contentRepositories, that.contentRepositories)) return false;
		// Compared by identity with !=.
		if (queryType != that.queryType) return false;
		if (searchRangeEnd != null ? !searchRangeEnd.equals(that.searchRangeEnd) : that.searchRangeEnd != null)
			return false;
		if (searchRangeStart != null ? !searchRangeStart.equals(that.searchRangeStart) : that.searchRangeStart != null)
			return false;
		if (searchRangeUnit != that.searchRangeUnit) return false;
		if (searchStatement != null ? !searchStatement.equals(that.searchStatement) : that.searchStatement != null)
			return false;

		return true;
	}

	/**
	 * Uses the same fields as equals, so equal objects get equal hashes. A field added to one
	 * method must be added to the other.
	 */
	@Override
	public int hashCode() {
		int result = queryType != null ? queryType.hashCode() : 0;
		result = 31 * result + hitLimit;
		result = 31 * result + searchRangeCount;
		result = 31 * result + (searchRangeStart != null ? searchRangeStart.hashCode() : 0);
		result = 31 * result + (searchRangeEnd != null ? searchRangeEnd.hashCode() : 0);
		result = 31 * result + (searchRangeUnit != null ? searchRangeUnit.hashCode() : 0);
		result = 31 * result + (searchStatement != null ? searchStatement.hashCode() : 0);
		result = 31 * result + timeout;
		result = 31 * result + (contentRepositories != null ? Arrays.hashCode(contentRepositories) : 0);
		// Contributes 1 for true and 0 for false.
		result = 31 * result + (includeCopies ? 1 : 0);
		return result;
	}
}
