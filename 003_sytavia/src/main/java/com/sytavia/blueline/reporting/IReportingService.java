package com.sytavia.blueline.reporting;

/**
 * Reporting service in the Blueline API.
 */
public interface IReportingService {

	IReportingQuery[] getReportingQueries();
}
