package com.sytavia.sedna.base.systemevent;

/**
 * Comparison operator of one clause of a system event filter query. The client API has an enum of
 * the same name and constants; the two are converted by name.
 */
public enum FilterQueryClauseOperator {
	EQUALS,
	LESS_THAN,
	LESS_OR_EQUAL_THAN,
	GREATER_THAN,
	GREATER_OR_EQUAL_THAN,
	NOT_EQUALS,
	LIKE
}
