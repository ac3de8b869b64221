package com.sytavia.blueline.security;

/**
 * Values of the read access rule usage in the Blueline API.
 */
public enum ReadAccessRuleUsage {

	NONE,
	READ_RULES,
	SEARCH_RULES
}
