package com.sytavia.sedna.client.model;

/**
 * Chooses the fulltext engine; NONE means no fulltext engine is used at all.
 */
public enum FulltextEngine {
	/** Mindserver fulltext engine */
	MINDSERVER,
	/** Lucene fulltext engine */
	LUCENE,
	/** No fulltext engine */
	NONE
}
