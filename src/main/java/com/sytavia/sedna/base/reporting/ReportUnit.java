package com.sytavia.sedna.base.reporting;

/**
 * The ReportUnit is used for values in a KPI report to specify the unit and define how a value is displayed.
 */
public enum ReportUnit {

	NONE,
	BYTE,
	KILOBYTE,
	MEGABYTE,
	GIGABYTE,
	TERABYTE,
	PETABYTE,
	AUTO_DATAVOLUME,
	MICROSECOND,
	MILLISECOND,
	SECOND,
	MINUTE,
	HOUR,
	DAY,
	MONTH,
	YEAR,
	AUTO_TIME,
	/**
	 * The four BOOL_ constants are alternative display forms for a boolean value.
	 */
	BOOL_YN,
	BOOL_10,
	BOOL_TF,
	BOOL_TRUEFALSE;
}
