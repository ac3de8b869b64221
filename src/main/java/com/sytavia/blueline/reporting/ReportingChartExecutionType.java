package com.sytavia.blueline.reporting;

/**
 * Values of the reporting chart execution type in the Blueline API.
 */
public enum ReportingChartExecutionType {

	ASYNC,
	SYNC
}
