package com.sytavia.sedna.base.document;

/**
 * CURRENTLY ALSO OUR DATABASE CODES FOR THIS TABLE
 */
public enum AnnotationLayerOwnerType {
	
	/** Owned by a specific user. */
	USER,
	
	/** Owned by a unit (group of users). */
	UNIT,

	/** Owned by a role. */
	ROLE;

	/**
	 * 16 leaves room beyond the longest current name, which is four characters (USER, UNIT, ROLE).
	 */
	public final static int MAX_LENGTH = 16;
}
