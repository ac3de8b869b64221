package com.sytavia.blueline.reporting;

/**
 * Values of the reporting service time unit in the Blueline API.
 */
public enum ReportingServiceTimeUnit {

	DAYS,
	HOURS,
	MINUTES,
	MONTH,
	YEARS
}
