/*
 * Extends the document search result, whose hits stay in the inherited searchHits array, with
 * three extra arrays: CQL sub-results in two dimensions, related-object attributes, and int
 * assignments in three dimensions. Each starts null and is stored and returned as the same
 * reference, with no copying and no check of its sizes against the hits.
 */
package com.sytavia.sedna.services.transfer.xf.types;

import de.sytavia.doxis4.shared.annotation.IgnoreWSCheck;

public class DocumentSearchResultData3 extends DocumentSearchResultData {

    private static final long serialVersionUID = 1326957621923999561L;
    /**
     * Declared here because this class inherits from DocumentSearchResultData, unlike
     * DocumentSearchResultData2, which wraps one next to its own field of this type.
     */
    private CQLSearchResultData[][] subResults;
    private RelatedObjectAttributesData[] relatedObjectAttributesData;
    /**
     * Three nested levels of int arrays, each of which may be ragged; it stays null until
     * setAssignments is called.
     */
    private int[][][] assignments;
	
	/**
	 * Returns subResults.
	 * @return subResults
	 *  
	 */
	@IgnoreWSCheck
	public CQLSearchResultData[][] getSubResults()
	{
		return subResults;
	}
	
	/**
	 * Sets subResults.
	 *  @param subResults
	 *  
	 */
	public void setSubResults(CQLSearchResultData[][] subResults)
	{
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

    /**
     * Returns the assignments.
     * @return assignments the assignments, may be null
     */
    @IgnoreWSCheck
    public int[][][] getAssignments()
    {
        return assignments;
    }

    /**
     * Sets the assignments.
     * @param assignments the new assignments.
     */
    public void setAssignments(int[][][] assignments)
    {
        this.assignments = assignments;
    }

}
