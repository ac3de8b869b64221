package com.sytavia.blueline.reporting;

/**
 * Reporting query result statistics in the Blueline API.
 */
public interface IReportingQueryResultStatistics {
}
