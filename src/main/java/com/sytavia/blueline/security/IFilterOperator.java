package com.sytavia.blueline.security;

/**
 * Values of the filter operator in the Blueline API.
 */
public enum IFilterOperator {

	ALL,
	BETWEEN,
	EQUAL,
	FUNCTION,
	GREATER,
	GREATER_OR_EQUAL,
	ILIKE,
	IN,
	IS_NOT_NULL,
	IS_NULL,
	LIKE,
	NOT_EQUAL,
	NOT_IN,
	SMALLER,
	SMALLER_OR_EQUAL,
	UNKNOWN
}
