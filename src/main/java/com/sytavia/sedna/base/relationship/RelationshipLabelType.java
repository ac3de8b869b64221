package com.sytavia.sedna.base.relationship;

public enum RelationshipLabelType
{
	/**
	 * Normal link between two elements. Suitable for folder node relationships too.
	 */
	LINK,
	
	/**
	 * Either not a real relation, i.e. a source or a target is not set, or a label
	 * that must not be assigned to a relation using the enter label method.
	 */
	NON_LINK;
	
	/**
	 * NON_LINK has exactly 8 characters, so a longer name would exceed this limit.
	 */
	public static final int MAXLENGTH = 8;
}
