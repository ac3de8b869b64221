/*
 * Whether a report uses intervals; NO_INTERVAL takes 11 of MAX_LENGTH's 12 characters.
 */
package com.sytavia.sedna.base.reporting;

public enum ReportIntervalMode {
	
	INTERVAL,
	NO_INTERVAL;
	
	public static final int MAX_LENGTH = 12;
}
