package com.sytavia.sedna.client.model;

/**
 * Notice, new enum values always must be added to ReportConstants in client!
 */
public enum ReportExecutionType {

	/**
	 * SYNC exists only in ReportChartExecutionType, not here.
	 */
	ASYNC,
	ADHOC,
	ASYNC_ADHOC;

}
