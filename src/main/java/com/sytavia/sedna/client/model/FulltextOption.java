package com.sytavia.sedna.client.model;

/**
 * Alternative options for fulltext re-indexing.
 */
public enum FulltextOption {
	/**
	 * The options specifies, that the system re-indexes all fulltexts which have previously been stored as aggregation.
	 */
	AGGREGATION;
}
