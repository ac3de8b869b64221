package com.sytavia.sedna.base.fulltext;

public enum FulltextEngine {
	/**
	 * MindServer based fulltext engine.
	 */
	MINDSERVER,
	
	/**
	 * Lucene based fulltext engine.
	 */
	LUCENE;
	
	/**
	 * MINDSERVER, the longest name, uses 10 of these 16 characters.
	 */
	public final static int MAXLENGTH = 16;
}
