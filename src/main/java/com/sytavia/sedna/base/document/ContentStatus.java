package com.sytavia.sedna.base.document;

/**
 * CURRENTLY ALSO OUR DATABASE CODES FOR THIS TABLE
 */
public enum ContentStatus {

	/** The object has no content. */
	NO_CONTENT, 
	
	/** The object has simple content (e.g. a single PDF or image) */
	SIMPLE, 

	/** The object has advanced content (e.g. multiple files related to a single representation) */
	ADVANCED, 

	/** The object has complex content (a full multi page document, with a plain text transcription, bookmarks and so on...) */
	COMPLEX;
	
	/**
	 * 10 equals the length of NO_CONTENT, the longest name, so a longer new status would exceed
	 * it.
	 */
	public final static int MAXLENGTH = 10;
}
