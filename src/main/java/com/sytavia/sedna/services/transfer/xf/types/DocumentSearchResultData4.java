/*
 * Extends the document search result with a flat array of CQL sub-results, related-object
 * attributes and related-object assignment references, each read and written through a plain
 * getter and setter.
 */
package com.sytavia.sedna.services.transfer.xf.types;

public class DocumentSearchResultData4 extends DocumentSearchResultData {

    private static final long serialVersionUID = 1326957621923999561L;
    private CQLSearchSubResultData[] subResults;
    private RelatedObjectAttributesData[] relatedObjectAttributesData;
    /**
     * Starts as an empty array rather than null, so a freshly built instance returns a zero-length
     * array here. The setter can still replace it with null.
     */
    private RelObjRefsData[] relatedObjectAssignmentsData = new RelObjRefsData[0];

    public CQLSearchSubResultData[] getSubResults() {
        return subResults;
    }

    public void setSubResults(CQLSearchSubResultData[] subResults) {
        this.subResults = subResults;
    }

    public RelatedObjectAttributesData[] getRelatedObjectAttributesData()
    {
        return relatedObjectAttributesData;
    }

    public void setRelatedObjectAttributesData(RelatedObjectAttributesData[] relatedObjectAttributesData)
    {
        this.relatedObjectAttributesData = relatedObjectAttributesData;
    }

    public RelObjRefsData[] getRelatedObjectAssignmentsData() {
        return relatedObjectAssignmentsData;
    }

    public void setRelatedObjectAssignmentsData(RelObjRefsData[] relatedObjectAssignmentsData) {
        this.relatedObjectAssignmentsData = relatedObjectAssignmentsData;
    }
}
