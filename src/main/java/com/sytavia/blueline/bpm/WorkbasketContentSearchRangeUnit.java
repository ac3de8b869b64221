package com.sytavia.blueline.bpm;

/**
 * Values of the workbasket content search range unit in the Blueline API.
 */
public enum WorkbasketContentSearchRangeUnit {

	DAY,
	MONTH,
	USE_DEFAULT,
	YEAR
}
