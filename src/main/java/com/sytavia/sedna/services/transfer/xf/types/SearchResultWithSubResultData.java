/*
 * Generic wrapper pairing one search result of any AbstractSearchResultData subtype with a flat
 * array of CQL sub-results. It is filled by the two-argument constructor or the setters, the
 * no-argument constructor leaves both null, and both are kept by reference.
 */
package com.sytavia.sedna.services.transfer.xf.types;

public class SearchResultWithSubResultData<T extends AbstractSearchResultData> extends ExpandableNonModifiableData {

	private T searchResultData;
	private CQLSearchResultData[] subResults;

	public SearchResultWithSubResultData(T searchResultData, CQLSearchResultData[] subResults) {
		this.searchResultData = searchResultData;
		this.subResults = subResults;
	}

	public SearchResultWithSubResultData() {
		super();
	}

	public T getSearchResultData() {
		return searchResultData;
	}

	public void setSearchResultData(T searchResultData) {
		this.searchResultData = searchResultData;
	}

	public CQLSearchResultData[] getSubResults() {
		return subResults;
	}

	public void setSubResults(CQLSearchResultData[] subResults) {
		this.subResults = subResults;
	}

}
