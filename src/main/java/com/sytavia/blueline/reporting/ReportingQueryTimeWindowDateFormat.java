package com.sytavia.blueline.reporting;

/**
 * Values of the reporting query time window date format in the Blueline API.
 */
public enum ReportingQueryTimeWindowDateFormat {

	DATETIME_AS_YYYYMMDDHHMMSSMMM,
	DATE_AS_MILLISECONDS,
	DATE_AS_YYYYMMDD
}
