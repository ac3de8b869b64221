/*
 * Two retention-rule assignment modes.
 */
package com.sytavia.sedna.base.relationship;

public enum RetentionRuleAssignType 
{
	FORCE,
	
	PROPOSE;
	
	/**
	 * Seven equals the length of the longest constant name, PROPOSE.
	 */
	public static final int MAXLENGTH = 7;
}
