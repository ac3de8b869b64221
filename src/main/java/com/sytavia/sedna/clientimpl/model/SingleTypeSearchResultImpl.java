/*
 * Search result holding hits of one information object type, on top of the shared search result
 * base that takes the session, transfer data, CQL results and fulltext info. Hits are collected
 * into a list that starts empty, is filled by subclasses through setHits, and is handed out
 * directly by getHits.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.model.CQLSearchResult;
import com.sytavia.sedna.client.model.InformationObjectBase;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.services.transfer.xf.types.AbstractSearchResultData;

import java.util.ArrayList;
import java.util.List;

public abstract class SingleTypeSearchResultImpl<DTO extends AbstractSearchResultData, T extends InformationObjectBase>  extends AbstractSearchResultImpl<DTO, T> {

	private List<T> hits;

	protected SingleTypeSearchResultImpl(final SEDNASessionBean sedanSession, final DTO data, final CQLSearchResult[] cqlSearchResults,
			final FulltextResultInfo fulltextResultInfo) {
		super(sedanSession, data, cqlSearchResults, fulltextResultInfo);
		this.hits = new ArrayList<T>();
	}
	
	@SuppressWarnings("unused")
	protected void setHits(final Iterable<T> hits) {
		// A null argument is ignored; otherwise hits are appended to any already present rather
		// than replacing them.
		if(hits != null) {
			for (T hit : hits) {
				this.hits.add(hit);
			}
		}
	}

	/**
	 * Gets the hits of the search.
	 * 
	 * @return the hits.
	 */
	@Override
	public List<T> getHits() {
		// Returns the internal list itself, so changes made by callers are visible in this result.
		return hits;
	}
}
