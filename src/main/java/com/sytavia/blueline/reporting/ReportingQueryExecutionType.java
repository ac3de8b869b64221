package com.sytavia.blueline.reporting;

/**
 * Values of the reporting query execution type in the Blueline API.
 */
public enum ReportingQueryExecutionType {

	ADHOC,
	ASYNC,
	ASYNC_ADHOC
}
