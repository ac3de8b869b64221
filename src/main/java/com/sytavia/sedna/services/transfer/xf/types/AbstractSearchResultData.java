/*
 * Common base of search result transfer types, holding the search id, the total hit count, the
 * result limit, the start position and the restriction mode that was applied to the results.
 */
package com.sytavia.sedna.services.transfer.xf.types;

import com.sytavia.sedna.base.instance.SearchResultRestrictionMode;

/**
 * Parent class of xf search result types.
 */
public abstract class AbstractSearchResultData extends ExpandableNonModifiableData {

	private static final long serialVersionUID = 8246841344164242606L;
	private String searchId;
	private int totalHitCount;
	private SearchResultRestrictionMode searchResultRestrictionMode;
	private int maxSearchResults;
	/**
	 * Start position of the returned results within the full hit list; stored as given, with no
	 * check against totalHitCount or maxSearchResults.
	 */
	private int start;

    public int getStart() {
		return start;
	}

	public void setStart(int start) {
		this.start = start;
	}

	public String getSearchId() {
        return searchId;
    }

    public int getTotalHitCount() {
        return totalHitCount;
    }
    
    public int getMaxSearchResults() {
    	return this.maxSearchResults;
    }
    
    public void setMaxSearchResults(int maxSearchResults) {
    	this.maxSearchResults = maxSearchResults;
    }

    public SearchResultRestrictionMode getSearchResultRestrictionMode(){return this.searchResultRestrictionMode;}

    public void setSearchResultRestrictionMode (SearchResultRestrictionMode mode){this.searchResultRestrictionMode = mode;}
    
    public void setSearchId (String id){this.searchId =id;}

    public void setTotalHitCount (int hitCount){this.totalHitCount =hitCount;}
}
