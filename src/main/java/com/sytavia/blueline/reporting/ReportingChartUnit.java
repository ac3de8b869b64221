package com.sytavia.blueline.reporting;

/**
 * Values of the reporting chart unit in the Blueline API.
 */
public enum ReportingChartUnit {

	AUTO_DATAVOLUME,
	AUTO_TIME,
	BOOL_10,
	BOOL_TF,
	BOOL_TRUEFALSE,
	BOOL_YN,
	BYTE,
	DAY,
	GIGABYTE,
	HOUR,
	KILOBYTE,
	MEGABYTE,
	MICROSECOND,
	MILLISECOND,
	MINUTE,
	MONTH,
	NONE,
	PETABYTE,
	SECOND,
	TERABYTE,
	YEAR
}
