package de.sst.tools;

/**
 * Values of the search unit in the helper library.
 */
public enum SearchUnit {

	DAY,
	FIXED_RANGE,
	FIXED_START,
	MONTH,
	YEAR
}
