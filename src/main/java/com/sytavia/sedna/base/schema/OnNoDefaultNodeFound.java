/*
 * Four reactions to a missing default node, ending with linking to the primary parent.
 */
package com.sytavia.sedna.base.schema;

public enum OnNoDefaultNodeFound {
	DO_NOTHING, CANCEL, CREATE_EVENT, LINK_TO_PRIMARY_PARENT;
	/**
	 * Equals the length of the longest constant name, LINK_TO_PRIMARY_PARENT.
	 */
	public static final int MAXLENGTH = 22;
}
