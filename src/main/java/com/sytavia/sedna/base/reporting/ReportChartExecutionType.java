/*
 * Asynchronous or synchronous chart execution; ASYNC fills MAX_LENGTH of 5 exactly.
 */
package com.sytavia.sedna.base.reporting;

public enum ReportChartExecutionType {

	ASYNC,
	SYNC;
	
	public static final int MAX_LENGTH = 5;
}
