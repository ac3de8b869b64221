/*
 * Seven step sizes from minutes to years; QUARTERS fills MAX_LENGTH 8 exactly.
 */
package com.sytavia.sedna.base.reporting;

public enum ReportTimeWindowStepSize {

	MINUTES,
	HOURS,
	DAYS,
	WEEKS,
	MONTHS,
	QUARTERS,
	YEARS;
	
	public static final int MAX_LENGTH = 8;
}
