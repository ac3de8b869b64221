package com.sytavia.sedna.fulltext.base;

import java.io.Serializable;

/**
 * pure visible item. may be serialized. holds all relevant information (intermediate values 
 * e.g. internal object-id and internal partition id will not occur here.)
 * 
 * enumerates over {@link DocumentVersionHit}s.
 */
public interface HitList extends Serializable, Iterable<DocumentVersionHit> {

	/**
	 * @return true -> results contained in here are not complete (typically because of aggregation)
	 */
	public boolean isPartialResult();

    /**
     * Return the characterizing words of the hitlist.
     * @return The characterizing words.
     */
    String[] getCharacterizingWords() throws IndexException;

    /**
     * @return A list of suggestions if a query is executed.
     * If an aggregation query is executed, the result is an empty list
     */
    String[] getQuerySuggestions() throws IndexException;

    /**
     * @return A list of aggregation if the query was an aggregation query.
     */
    AggregationResult[] getAggregations() throws IndexException;

    /**
     * closes underlying data structures
     */
    void close();

}
