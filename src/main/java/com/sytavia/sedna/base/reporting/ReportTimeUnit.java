/*
 * Five time units from years down to minutes; MINUTES fills MAX_LENGTH 7 exactly.
 */
package com.sytavia.sedna.base.reporting;

public enum ReportTimeUnit {

	YEARS,
	MONTHS,
	DAYS,
	HOURS,
	MINUTES;
	
	public static final int MAX_LENGTH = 7;
}
