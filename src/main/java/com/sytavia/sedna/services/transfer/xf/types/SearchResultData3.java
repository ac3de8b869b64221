/*
 * Extends SearchResultData with related-object attributes, a four-dimensional int array of
 * assignments and a two-dimensional array of CQL sub-results, all stored by reference.
 */
package com.sytavia.sedna.services.transfer.xf.types;

import de.sytavia.doxis4.shared.annotation.IgnoreWSCheck;

public class SearchResultData3 extends SearchResultData {
	private static final long serialVersionUID = -4236364787066564574L;
	private RelatedObjectAttributesData[] relatedObjectAttributesData;
	/**
	 * Starts as a zero-length outer array, so getAssignments returns an empty array rather than
	 * null before any set; relatedObjectAttributesData and subResults start null.
	 */
	private int[][][][] assignments = new int[0][][][];
	private CQLSearchResultData[][] subResults;

	public RelatedObjectAttributesData[] getRelatedObjectAttributesData() {
		return relatedObjectAttributesData;
	}

	@IgnoreWSCheck
	public CQLSearchResultData[][] getSubResults() {
		return subResults;
	}

	public void setRelatedObjectAttributesData(RelatedObjectAttributesData[] relatedObjectAttributesData) {
		this.relatedObjectAttributesData = relatedObjectAttributesData;
	}

	@IgnoreWSCheck
	public int[][][][] getAssignments() {
		return assignments;
	}

	public void setAssignments(int[][][][] assignments) {
		this.assignments = assignments;
	}

	public void setSubResults(CQLSearchResultData[][] subResults) {
		this.subResults = subResults;
	}

}
