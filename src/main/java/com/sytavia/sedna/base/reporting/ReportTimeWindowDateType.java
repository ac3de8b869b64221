/*
 * Three date representations for time windows; the longest name has 29 of MAX_LENGTH's 30
 * characters.
 */
package com.sytavia.sedna.base.reporting;

public enum ReportTimeWindowDateType {

	DATE_AS_YYYYMMDD,
	DATETIME_AS_YYYYMMDDHHMMSSMMM,
	DATE_AS_MILLISECONDS;
	
	public static final int MAX_LENGTH = 30;
}
