package com.sytavia.blueline.compoundentities;

/**
 * Values of the search range unit in the Blueline API.
 */
public enum SearchRangeUnit {

	DAY,
	FIXRANGE,
	FIXSTART,
	MONTH,
	UNKNOWN,
	YEAR
}
