package com.sytavia.sedna.client.model;

/**
 * Enum to determine whether read access rules shall be applied e.g. on search results.
 */
public enum ReadAccessRuleUsage {
	/**
	 * Read access rules shall not be taken into account during processing.
	 */
	NONE,
	
	/**
	 * Read rules shall be taken into account during processing.
	 */
	READ_RULES,
	
	/**
	 * Search rules shall be taken into account during processing.
	 */
	SEARCH_RULES
}
