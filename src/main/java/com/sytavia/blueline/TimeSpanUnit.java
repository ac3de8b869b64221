package com.sytavia.blueline;

/**
 * Values of the time span unit in the Blueline API.
 */
public enum TimeSpanUnit {

	DAY,
	MONTH,
	YEAR
}
