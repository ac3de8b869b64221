package com.sytavia.blueline.security;

/**
 * Values of the write access rule usage in the Blueline API.
 */
public enum WriteAccessRuleUsage {

	NONE,
	READ_RULES,
	SEARCH_RULES,
	WRITE_RULES
}
