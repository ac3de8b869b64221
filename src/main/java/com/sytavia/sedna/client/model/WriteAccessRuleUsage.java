package com.sytavia.sedna.client.model;

/**
 * Possible usages of a BSI that is part of an in-basket
 */
public enum WriteAccessRuleUsage {
	/**
	 * NONE is declared first, so it holds ordinal 0.
	 */
	NONE, WRITE_RULES, READ_RULES, SEARCH_RULES
}
