/*
 * Extends SearchResultData with related-object attributes, related-object assignment references
 * and a flat array of CQL sub-result entries, instead of the nested int and array forms used by
 * SearchResultData3.
 */
package com.sytavia.sedna.services.transfer.xf.types;

public class SearchResultData4 extends SearchResultData {
	private static final long serialVersionUID = -4236364787066564574L;
	/**
	 * Both related-object arrays start as zero-length arrays, so their getters return empty arrays
	 * until set; subResults has no initializer and stays null. The setters store whatever array is
	 * passed, so passing null does bring back null.
	 */
	private RelatedObjectAttributesData[] relatedObjectAttributesData = new RelatedObjectAttributesData[0];
	private RelObjRefsData[] relatedObjectAssignmentsData = new RelObjRefsData[0];
	private CQLSearchSubResultData[] subResults;

	public RelatedObjectAttributesData[] getRelatedObjectAttributesData() {
		return relatedObjectAttributesData;
	}

	public void setRelatedObjectAttributesData(RelatedObjectAttributesData[] relatedObjectAttributesData) {
		this.relatedObjectAttributesData = relatedObjectAttributesData;
	}

	public RelObjRefsData[] getRelatedObjectAssignmentsData() {
		return relatedObjectAssignmentsData;
	}

	public void setRelatedObjectAssignmentsData(RelObjRefsData[] relatedObjectAssignmentsData) {
		this.relatedObjectAssignmentsData = relatedObjectAssignmentsData;
	}

	public CQLSearchSubResultData[] getSubResults() {
		return subResults;
	}

	public void setSubResults(CQLSearchSubResultData[] subResults) {
		this.subResults = subResults;
	}

}
