/*
 * Three report execution modes; the longest, ASYNC_ADHOC, has 11 of the 12 allowed characters.
 */
package com.sytavia.sedna.base.reporting;

public enum ReportExecutionType {
	
	ASYNC,
	ADHOC,
	ASYNC_ADHOC;
	
	public static final int MAX_LENGTH = 12;
}
