package com.sytavia.sedna.base.document;

public enum AnnotationType {

	NOTE,

	FREEHAND,

	COMMENT,
	
	ARROW,
	
	MARKER,

	/**
	 * Unknown type, e.g. in case the type is not used but the existence of an
	 * annotation cannot be denied.
	 */
	UNKNOWN;
	
	/**
	 * 8 equals the length of FREEHAND, the longest name, so a longer new type would not fit.
	 */
	public final static int MAX_LENGTH = 8;
}
