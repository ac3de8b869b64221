/*
 * Three retention inheritance states: inactive, active, irreversibly active.
 */
package com.sytavia.sedna.base.schema;

public enum InheritRetentionBehaviour {

	INACTIVE,
	ACTIVE, 
	IRREVERSIBLE_ACTIVE;
	
	/**
	 * Equals the length of the longest constant name, IRREVERSIBLE_ACTIVE.
	 */
	public static final int MAXLENGTH = 19;
}
