/*
 * Pairs a document search result with a two-dimensional array of CQL sub-results. Both are held as
 * plain references that the constructor and setters assign as given, without copying or checks.
 */
package com.sytavia.sedna.services.transfer.xf.types;

import de.sytavia.doxis4.shared.annotation.IgnoreWSCheck;

public class DocumentSearchResultData2 extends ExpandableNonModifiableData
{

	private static final long serialVersionUID = -6262698893164704930L;
	private DocumentSearchResultData searchResultData;
	private CQLSearchResultData[][] subResults;

	/**
	 * Stores both arguments as given, so either may be null and the caller's array stays shared:
	 * later changes to its rows show through getSubResults.
	 */
	public DocumentSearchResultData2(final DocumentSearchResultData searchResultData, final CQLSearchResultData[][] subResults)
	{
		this.searchResultData = searchResultData;
		this.subResults = subResults;
	}

	/**
	 * Leaves both fields null until the setters run.
	 */
	public DocumentSearchResultData2()
	{
	}

	/**
	 * Returns searchResultData.
	 * 
	 * @return searchResultData
	 */
	public DocumentSearchResultData getSearchResultData()
	{
		return searchResultData;
	}

	/**
	 * Sets searchResultData.
	 * 
	 * @param searchResultData
	 */
	public void setSearchResultData(final DocumentSearchResultData searchResultData)
	{
		this.searchResultData = searchResultData;
	}

	/**
	 * Returns subResults.
	 * 
	 * @return subResults
	 */
	@IgnoreWSCheck
	public CQLSearchResultData[][] getSubResults()
	{
		return subResults;
	}

	/**
	 * Sets subResults.
	 * 
	 * @param subResults
	 */
	public void setSubResults(final CQLSearchResultData[][] subResults)
	{
		this.subResults = subResults;
	}

}
