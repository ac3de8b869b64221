/*
 * Pairs one SearchResultData with a two-dimensional array of CQL sub-results, set through the
 * two-argument constructor or the setters. The no-argument constructor leaves both null, and
 * neither the result nor the array is copied.
 */
package com.sytavia.sedna.services.transfer.xf.types;

import de.sytavia.doxis4.shared.annotation.IgnoreWSCheck;

public class SearchResultData2 extends ExpandableNonModifiableData {

	private static final long serialVersionUID = -1769032380834353636L;
	private SearchResultData searchResultData;
	private CQLSearchResultData[][] subResults;

	public SearchResultData2(SearchResultData searchResultData, CQLSearchResultData[][] subResults) {
		this.searchResultData = searchResultData;
		this.subResults = subResults;
	}

	public SearchResultData2() {
	}

	public SearchResultData getSearchResultData() {
		return searchResultData;
	}

	public void setSearchResultData(SearchResultData searchResultData) {
		this.searchResultData = searchResultData;
	}

	@IgnoreWSCheck
	public CQLSearchResultData[][] getSubResults() {
		return subResults;
	}

	public void setSubResults(CQLSearchResultData[][] subResults) {
		this.subResults = subResults;
	}

}
