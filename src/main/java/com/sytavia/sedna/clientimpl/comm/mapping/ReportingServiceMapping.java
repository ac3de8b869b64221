/*
 * Maps the reporting service's operations to ServiceMethod constants that share NAME. Seven of
 * them pass TimeoutType.LONG as a third argument: the three query executions, the three result
 * deletions and testExecution. All the others use the two-argument constructor. Because this is an
 * interface, every field is implicitly public, static and final. Each constant's method-name
 * string, not its identifier, names the operation.
 */
package com.sytavia.sedna.clientimpl.comm.mapping;

import com.sytavia.sedna.clientimpl.comm.ServiceMethod;
import com.sytavia.sedna.clientimpl.comm.TimeoutType;

/**
 * Mapping information for the ReportingService
 * <p>
 *
 */
public interface ReportingServiceMapping {

	/**
	 * A string literal, so this is a compile-time constant that referencing classes embed at
	 * compile time.
	 */
	public static final String NAME = "ReportingService";

	public static final ServiceMethod FIND_ALL_REPORTING_QUERIES = new ServiceMethod(NAME, "findAllReportingQueries");

	public static final ServiceMethod FIND_USABLE_REPORTING_QUERIES = new ServiceMethod(NAME, "findUsableReportingQueries");

	public static final ServiceMethod FIND_REPORTING_QUERY = new ServiceMethod(NAME, "findReportingQuery");

	public static final ServiceMethod FIND_REPORTING_QUERY_BY_CHART_ID = new ServiceMethod(NAME, "findReportingQueryByChartId");

	public static final ServiceMethod FIND_REPORTING_QUERY_BY_NAME_NAMESPACE_ID = new ServiceMethod(NAME, "findReportingQueryByNameNamespaceId");

	public static final ServiceMethod FIND_REPORTING_QUERIES_BY_STATUS = new ServiceMethod(NAME, "findReportingQueriesByStatus");

	public static final ServiceMethod VERIFY_INTEGRITY = new ServiceMethod(NAME, "verifyIntegrity");

	/**
	 * This and the next two execution variants pass TimeoutType.LONG, the third constructor
	 * argument. The lookup and search constants in this interface leave the timeout to the
	 * two-argument constructor.
	 */
	public static final ServiceMethod EXECUTE_QUERY = new ServiceMethod(NAME, "executeQuery", TimeoutType.LONG);

	public static final ServiceMethod EXECUTE_CQL_QUERY = new ServiceMethod(NAME, "executeCQLQuery", TimeoutType.LONG);

	public static final ServiceMethod EXECUTE_QUERY_WITH_VARIABLES = new ServiceMethod(NAME, "executeQueryWithVariables", TimeoutType.LONG);

	/**
	 * Result deletions also pass TimeoutType.LONG, as do the whole-query and chunked variants
	 * below.
	 */
	public static final ServiceMethod DELETE_RESULTS = new ServiceMethod(NAME, "deleteResults", TimeoutType.LONG);

	/**
	 * The identifier omits "ForQuery", but the string is "deleteAllResultsForQuery". The chunked
	 * variant on the next constant appends "Chunked" to that same string.
	 */
	public static final ServiceMethod DELETE_ALL_RESULTS = new ServiceMethod(NAME, "deleteAllResultsForQuery", TimeoutType.LONG);

	public static final ServiceMethod DELETE_ALL_RESULTS_CHUNKED = new ServiceMethod(NAME, "deleteAllResultsForQueryChunked", TimeoutType.LONG);

	public static final ServiceMethod GET_RESULT_COLUMN_NAMES_FOR_QUERY = new ServiceMethod(NAME, "getResultColumnNamesForQuery");

	public static final ServiceMethod GET_RESULT_STATISTICS = new ServiceMethod(NAME, "getResultStatistics");

	public static final ServiceMethod SEARCH_REPORTING_RESULTS = new ServiceMethod(NAME, "searchReportingResults");

	public static final ServiceMethod SEARCH_LAST_REPORTING_RESULTS = new ServiceMethod(NAME, "searchLastReportingResults");

	/**
	 * The identifier mentions REPORTING, but the string is just "searchResultsForTimeframe".
	 */
	public static final ServiceMethod SEARCH_REPORTING_RESULTS_FOR_TIMEFRAME = new ServiceMethod(NAME, "searchResultsForTimeframe");

	public static final ServiceMethod GET_CHART_URL = new ServiceMethod(NAME, "getChartURL");

	public static final ServiceMethod GET_CHART_URL_BY_CHART_ID = new ServiceMethod(NAME, "getChartURLByChartId");

	public static final ServiceMethod GET_CHART_URL_FOR_EXPORT = new ServiceMethod(NAME, "getChartURLForExport");

	/**
	 * The identifier abbreviates to CONFIG, while the string spells out
	 * "getGlobalChartConfigurationURL".
	 */
	public static final ServiceMethod GET_GLOBAL_CHART_CONFIG_URL = new ServiceMethod(NAME, "getGlobalChartConfigurationURL");

	public static final ServiceMethod GET_CHART_LIST_URL = new ServiceMethod(NAME, "getChartListURL");

    public static final ServiceMethod FIND_ALL_REPORTING_QUERY_IDS  = new ServiceMethod(NAME, "findAllReportingQueryIds");

    public static final ServiceMethod FIND_NEWER_REPORTING_QUERIES  = new ServiceMethod(NAME, "findNewerReportingQueries");

    public static final ServiceMethod GET_CHART_PARAMETER_MAP = new ServiceMethod(NAME, "getChartParameterMap");

    public static final ServiceMethod GET_RELEVANT_CONTENT_REPOSITORIES = new ServiceMethod(NAME, "getRelevantContentRepositories");

    public static final ServiceMethod GET_SAMPLE_SQL_STATEMENT = new ServiceMethod(NAME, "getSampleSQLStatement");
    
    /**
     * Unlike the token and URL getters around it, testExecution is given TimeoutType.LONG, like
     * the execute constants.
     */
    public static final ServiceMethod TEST_EXECUTION = new ServiceMethod(NAME, "testExecution", TimeoutType.LONG);
    
	public static final ServiceMethod GET_KPI_FILTER_TOKENS = new ServiceMethod(NAME, "getKPIFilterTokens");
	
	public static final ServiceMethod GET_KPI_GROUPING_TOKENS = new ServiceMethod(NAME, "getKPIGroupingTokens");
	
	public static final ServiceMethod GET_KPI_NUMERIC_TOKENS = new ServiceMethod(NAME, "getKPINumericTokens");
}
