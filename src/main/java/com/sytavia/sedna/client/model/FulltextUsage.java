package com.sytavia.sedna.client.model;

/**
 * How fulltext is handled: IGNORE skips it, INDEX only indexes it, and only COPY also stores it.
 */
public enum FulltextUsage {
	/** Fulltext is not used */
	IGNORE,
	/** Fulltext is not stored, only indexed */
	INDEX,
	/**
	 * Fulltext is stored as aggregation of plain text and indexed. Aggregation means, that white spaces
	 * are removed from fulltext and multiple occurrences of a character are replaced by a single
	 * occurrence.
	 */
	COPY;
}
