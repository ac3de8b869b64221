package com.sytavia.blueline.reporting;

import com.sytavia.blueline.IDocumentHitList;
import java.net.URL;
import java.util.List;
import java.util.Map;

/**
 * Reporting service in the Blueline API: the reporting queries of the system, their execution with
 * the results (as a hit list of reporting query results), result statistics and column names, and
 * the URLs of their charts.
 */
public interface IReportingService {

	IReportingQuery[] getReportingQueries();

	IReportingQuery getReportingQuery(String id);

	IReportingQuery getReportingQueryByName(String name);

	List<IReportingQuery> findUsableReportingQueries(boolean activeReportsOnly, boolean activeTimesliceOnly);

	IDocumentHitList executeReportingQuery(String reportingQueryID);

	void deleteReportingQueryResults(IReportingQueryResult... reportingQueryResults);

	IReportingQueryResultStatistics getReportingResultStatistics(String reportingQueryID);

	String[] getResultColumnNamesForQuery(String reportingQueryID);

	URL getReportChartURL(String reportingQueryID, String reportingChartID);

	URL getReportChartURL(String reportingChartID);

	URL getReportChartURLForExport(String reportingChartID, String format, Map<String, String> additionalParameters);

	IDocumentHitList searchLastReportingResults(String reportingQueryID, int limit);

	IDocumentHitList searchReportingResultsForTimeframe(String reportingQueryID, String timeframe);

	IReportingQueryParameter createReportingQueryParameter();
}
