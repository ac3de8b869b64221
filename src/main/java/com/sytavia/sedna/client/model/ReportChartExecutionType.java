package com.sytavia.sedna.client.model;

/**
 * Report chart execution types.
 */
public enum ReportChartExecutionType {

	/**
	 * Chart-level execution mode. Unlike ReportExecutionType, it has a SYNC value.
	 */
	ASYNC,
	SYNC;

}
