package com.sytavia.sedna.client.model;

import java.util.List;

/**
 * Narrows the hits to Document, so callers need no cast.
 */
public interface DocumentSearchResult extends SearchResult<Document>
{
	/**
	 * @return A list of found documents 
	 */
	public List<Document> getSearchHits();
}
