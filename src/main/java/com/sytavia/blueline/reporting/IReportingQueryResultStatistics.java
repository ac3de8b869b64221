package com.sytavia.blueline.reporting;

import java.util.Date;

/**
 * Reporting query result statistics in the Blueline API: how many results a reporting query has,
 * and the range of their timeframes and creation dates.
 */
public interface IReportingQueryResultStatistics {

	int getResultCount();

	String getMinTimeframe();

	String getMaxTimeframe();

	Date getMinCreationDate();

	Date getMaxCreationDate();
}
