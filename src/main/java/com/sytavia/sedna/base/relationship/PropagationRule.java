package com.sytavia.sedna.base.relationship;

public enum PropagationRule 
{
	/**
	 * property apply to all related elements
	 */
	APPLY_DIRECT,
	
	/**
	 * property apply to new instances only
	 */
	USE_FOR_NEW_INSTANCE,
	
	/**
	 * show dialog or wizard when property changes
	 */
	ADHOC_USER_DECISION;

	/**
	 * Longest name, USE_FOR_NEW_INSTANCE, has 20 characters, within this limit of 25.
	 */
	public static final int MAXLENGTH = 25;
}
