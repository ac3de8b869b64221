package com.sytavia.blueline.reporting;

/**
 * Values of the reporting query time window step size in the Blueline API.
 */
public enum ReportingQueryTimeWindowStepSize {

	DAYS,
	HOURS,
	MINUTES,
	MONTHS,
	QUARTERS,
	WEEKS,
	YEARS
}
