package com.sytavia.sedna.services.transfer.xf.types;

import com.sytavia.sedna.base.systemevent.FilterDefinitionType;
import com.sytavia.sedna.base.systemevent.FilterPredicateMode;
import com.sytavia.sedna.base.systemevent.FilterStatus;

/**
 * Contains the properties of a filter Definition.
 */
public class FilterDefinitionData extends IdentifiableData
{
	private static final long			serialVersionUID	= -8593689593996914941l;

	private String						name;
	private String						distributionChannelId;
	/**
	 * Enum-backed fields hold the toString() text of a constant, not the constant. The defaults
	 * are SYNCHRONOUS, ALL_CONDITIONS and ACTIVE.
	 */
	private String						filterDefinitionType	= FilterDefinitionType.SYNCHRONOUS.toString();
	private String						queryClause;
	private FilterQueryClauseEntryData[]	queryClauseEntries;
	private String						filterPredicateMode		= FilterPredicateMode.ALL_CONDITIONS.toString();
	private String						status = FilterStatus.ACTIVE.toString();


	public String getDistributionChannelId()
	{
		return this.distributionChannelId;
	}

	/**
	 * @see com.sytavia.sedna.base.systemevent.FilterStatus
	 * @return the status The status of this filter. As String value of
	 *         the enumeration value {@link FilterStatus}
	 */
	public String getStatus()
	{
		return this.status;
	}

	/**
	 * @see com.sytavia.sedna.base.systemevent.FilterStatus
	 * @param status the status to set. Use the String value of
	 *        the enumeration value {@link FilterStatus}
	 */
	public void setStatus(String status)
	{
		// Any string is accepted and nothing checks it against FilterStatus. Null replaces the
		// ACTIVE default.
		this.status = status;
	}

	/**
	 * @setDefaultValue FilterDefinitionType.SYNCHRONOUS
	 * @see com.sytavia.sedna.base.systemevent.FilterDefinitionType
	 * @return The definition type of this filter. As String value of
	 *         the enumeration value {@link FilterDefinitionType}
	 */
	public String getFilterDefinitionType()
	{
		return this.filterDefinitionType;
	}

	/**
	 * @setDefaultValue FilterPredicateMode.ALL_CONDITIONS
	 * @see com.sytavia.sedna.base.systemevent.FilterPredicateMode
	 * @return the mode used to build the complete query clause out of
	 *         the single query clause entries. As String
	 *         value of the enumeration value {@link FilterPredicateMode}
	 */
	public String getFilterPredicateMode()
	{
		return this.filterPredicateMode;
	}

	public String getName()
	{
		return this.name;
	}

	public String getQueryClause()
	{
		return this.queryClause;
	}

	public FilterQueryClauseEntryData[] getQueryClauseEntries()
	{
		return this.queryClauseEntries;
	}

	/**
	 * Set the id of the Channel.
	 *
	 * @param distributionChannelId the channel id to set
	 */
	public void setDistributionChannelId(String distributionChannelId)
	{
		this.distributionChannelId = distributionChannelId;
	}

	/**
	 * @see com.sytavia.sedna.base.systemevent.FilterDefinitionType
	 * @setDefaultValue FilterDefinitionType.SYNCHRONOUS
	 * @param filterDefinitionType the filterType to set.
	 *        Use the String value the enumeration {@link FilterDefinitionType}.
	 */
	public void setFilterDefinitionType(String filterDefinitionType)
	{
		// Not validated, so a misspelled type is stored as is. Null replaces the SYNCHRONOUS
		// default.
		this.filterDefinitionType = filterDefinitionType;
	}

	/**
	 * @setDefaultValue FilterPredicateMode.ALL_CONDITIONS
	 * @see com.sytavia.sedna.base.systemevent.FilterPredicateMode
	 * @param filterPredicateMode the mode used to build the complete query
	 *            clause out of the single query clause entries.
	 *            Use the String value of the enumeration value
	 *            {@link FilterPredicateMode}
	 */
	public void setFilterPredicateMode(String filterPredicateMode)
	{
		// Null or unknown text replaces ALL_CONDITIONS without complaint.
		this.filterPredicateMode = filterPredicateMode;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public void setQueryClause(String queryClause)
	{
		// queryClause and queryClauseEntries are stored independently. Setting one neither
		// rebuilds nor clears the other.
		this.queryClause = queryClause;
	}

	public void setQueryClauseEntries(FilterQueryClauseEntryData[] queryClauseEntries)
	{
		// The array is stored by reference, so later changes by the caller show through
		// getQueryClauseEntries.
		this.queryClauseEntries = queryClauseEntries;
	}

}
