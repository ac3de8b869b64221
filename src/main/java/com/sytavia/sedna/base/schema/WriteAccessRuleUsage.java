package com.sytavia.sedna.base.schema;

public enum WriteAccessRuleUsage {

	/** edit view is not taken into account for rules */
	NONE,
	
	/** edit view is judged by rules of execution type WRITE */
	WRITE_RULES,
	
	/** edit view is judged by rules of execution type READ */
	READ_RULES,
	
	/** edit view is judged by rules of execution type SEARCH and are filtered in result lists */
	SEARCH_RULES;
	
	/**
	 * Equals SEARCH_RULES's length, 12 characters; WRITE_RULES has 11, so a longer new constant
	 * needs this raised.
	 */
	public static final int MAXLENGTH = 12;
}
