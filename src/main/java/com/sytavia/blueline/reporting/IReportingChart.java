package com.sytavia.blueline.reporting;

/**
 * Reporting chart in the Blueline API.
 */
public interface IReportingChart {

	String getID();
}
