package com.sytavia.sedna.base.schema;

public enum ReadAccessRuleUsage {

	/** view is not taken into account for rules */
	NONE,
	
	/** view is judged by rules of execution type READ */
	READ_RULES,
	
	/** view is judged by rules of execution SEARCH and are filtered in result lists */
	SEARCH_RULES;
	
	/**
	 * Equals SEARCH_RULES's length, 12 characters, the longest name; raise it for any longer
	 * constant.
	 */
	public static final int MAXLENGTH = 12;
	
}
