/*
 * Wraps an array of CQLSearchResultData as nested sub-results. Both constructors call the parent's
 * no-argument constructor first.
 */
package com.sytavia.sedna.services.transfer.xf.types;

public class CQLSearchSubResultData extends ExpandableNonModifiableData {

	private static final long serialVersionUID = -7985071393547796480L;

	private CQLSearchResultData[] subResults;
	
	public CQLSearchSubResultData() {
		super();
	}
	
	public CQLSearchSubResultData(CQLSearchResultData[] subResult) {
		super();
		// The array is kept as given, not copied, and may be null.
		this.subResults = subResult;
	}
	
	public void setSubResults(CQLSearchResultData[] subResults) {
		this.subResults = subResults;
	}

	public CQLSearchResultData[] getSubResults() {
		return subResults;
	}
	
}
