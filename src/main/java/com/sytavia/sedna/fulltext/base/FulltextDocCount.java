package com.sytavia.sedna.fulltext.base;

/**
 * Document count estimations
 * 
 */
public enum FulltextDocCount {
	
	/** Very little documents to index */
	LITTLE,
	
	/** Medium amount of documents to index */	
	MEDIUM,
	
	/** Large amount of documents to index */
	LARGE,
	
	/** Very large amount of documents to index */
	BIG;
	
    /** Maximum length of this enumeration. Do not exceed! */
	public static final int MAXLENGTH = 16;
}
