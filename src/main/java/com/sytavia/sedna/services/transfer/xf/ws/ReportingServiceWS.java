/*
 * Declares the read-and-run side of reporting as a subtype of SednaWS. This covers finding
 * reporting queries by id, name, chart or status, running them or CQL text, searching and deleting
 * stored results, building chart URLs and previewing SQL. Each method takes the authentication
 * token first and declares SednaWSException. Many methods identify their query through a String
 * reportingQueryId parameter, while the chart-id and name lookups identify it in other ways.
 */
package com.sytavia.sedna.services.transfer.xf.ws;

import com.sytavia.sedna.base.reporting.ReportQueryComponentSubtype;
import com.sytavia.sedna.base.reporting.ReportStatus;
import com.sytavia.sedna.services.transfer.xf.types.AttributeData;
import com.sytavia.sedna.services.transfer.xf.types.CQLQueryResultData;
import com.sytavia.sedna.services.transfer.xf.types.ContentRepositoryData;
import com.sytavia.sedna.services.transfer.xf.types.InformationObjectSearchResultData;
import com.sytavia.sedna.services.transfer.xf.types.LastDeletionReportingQueryData;
import com.sytavia.sedna.services.transfer.xf.types.MapEntry_String_String;
import com.sytavia.sedna.services.transfer.xf.types.ReportRuntimeStatusData;
import com.sytavia.sedna.services.transfer.xf.types.ReportingChartURLData;
import com.sytavia.sedna.services.transfer.xf.types.ReportingQueryData;
import com.sytavia.sedna.services.transfer.xf.types.ReportingQueryResultData;
import com.sytavia.sedna.services.transfer.xf.types.ReportingResultStatisticsData;
import com.sytavia.sedna.services.transfer.xf.types.ReportingTestExecutionResultData;
import com.sytavia.sedna.services.transfer.xf.types.SearchTermsData;
import com.sytavia.sedna.services.transfer.xf.types.SednaWSException;

import de.sytavia.doxis4.shared.annotation.IgnoreWSCheck;

import java.util.Date;
import java.util.List;

public interface ReportingServiceWS extends SednaWS {
	ReportingQueryData[] findAllReportingQueries(String authenticationToken) throws SednaWSException;
	/**
	 * Both includeGlobal and withMigrationTag are primitive flags that must be supplied, and no
	 * overload omits them.
	 */
	ReportingQueryData[] findUsableReportingQueries(String authenticationToken, boolean includeGlobal, boolean withMigrationTag) throws SednaWSException;
    ReportingQueryData findReportingQuery(String authenticationToken, String reportingQueryId) throws SednaWSException;
    ReportingQueryData findReportingQueryByChartId(String authenticationToken, String chartId) throws SednaWSException;
    ReportRuntimeStatusData findReportRuntimeStatus(String authenticationToken, String reportingQueryId) throws SednaWSException;
    /**
     * The query is looked up by name within a namespace id, unlike findReportingQuery, which takes
     * the query id alone.
     */
    ReportingQueryData findReportingQueryByNameNamespaceId(String authenticationToken, String name, String namespaceId) throws SednaWSException;
    ReportingQueryData[] findReportingQueriesByStatus(String authenticationToken, ReportStatus status) throws SednaWSException;
    
    String[] getResultColumnNamesForQuery(String authenticationToken, String reportingQueryId) throws SednaWSException;

    /** 
     * Checks the integrity of sub reports and updates the referenced hash value of each element in the component list
     * of the query if it differs from the real hash value.
     */
    void verifyIntegrity(String authenticationToken, String reportingQueryId) throws SednaWSException;    
 
    /**
     * executeQueryWithVariables takes the same query id plus an AttributeData array, while this
     * form passes no variables.
     */
    ReportingQueryResultData[] executeQuery(String authenticationToken, String reportingQueryId) throws SednaWSException;
    /**
     * Works from CQL text and SearchTermsData instead of a stored query id, and returns one
     * CQLQueryResultData instead of an array.
     */
    CQLQueryResultData executeCQLQuery(String authenticationToken, String cqlQuery, SearchTermsData searchTerms) throws SednaWSException;

    ReportingQueryResultData[] executeQueryWithVariables(String authenticationToken, String reportingQueryId, AttributeData[] variables) throws SednaWSException;
    
    /**
     * The timeframe is passed as a String here, while searchReportingResults takes a begin and end
     * Date.
     */
    InformationObjectSearchResultData searchResultsForTimeframe(String authenticationToken, String reportingQueryId, String timeframeInTimeFormat) throws SednaWSException;

    /**
     * amount is a primitive int, while timeframe and timeUnit are free Strings.
     */
    InformationObjectSearchResultData searchLastReportingResults(String authenticationToken, String timeframe, String timeUnit, int amount) throws SednaWSException;

    /**
     * startIndex and nrOfEntries are primitive ints and cannot be null. The two Date bounds are
     * object references.
     */
    InformationObjectSearchResultData searchReportingResults(String authenticationToken,
    		String reportingQueryId, String resultingTypeId, Date beginDate, Date endDate, int startIndex, int nrOfEntries) throws SednaWSException;

    /**
     * deleteBackDate is a boxed Integer, so null can be sent, and it carries IgnoreWSCheck from
     * the shared annotation package. Unlike the void deleteAllResultsForQuery, this method returns
     * an int.
     */
    int deleteResults(String authenticationToken, String reportingQueryId, @IgnoreWSCheck Integer deleteBackDate) throws SednaWSException;
    void deleteAllResultsForQuery(String authenticationToken, String reportingQueryId) throws SednaWSException;
    /**
     * Returns an int where deleteAllResultsForQuery returns nothing, so callers that need a value
     * back use this variant.
     */
    int deleteAllResultsForQueryChunked(String authenticationToken, String reportingQueryId) throws SednaWSException;

    ReportingResultStatisticsData getResultStatistics(String authenticationToken, String reportingQueryId) throws SednaWSException;    

    /**
     * All five chart URL methods return ReportingChartURLData. They differ in whether they are
     * keyed by query id, chart id, both, or neither, as with the global configuration.
     */
    ReportingChartURLData getChartURL(String authenticationToken, String reportingQueryId, String chartId) throws SednaWSException;
    ReportingChartURLData getChartURLByChartId(String authenticationToken, String chartId) throws SednaWSException;
    ReportingChartURLData getChartURLForExport(String authenticationToken, String reportingQueryId) throws SednaWSException;
    ReportingChartURLData getChartListURL(String authenticationToken, String reportingQueryId) throws SednaWSException;
    ReportingChartURLData getGlobalChartConfigurationURL(String authenticationToken) throws SednaWSException;

    /**
     * Takes the Date of the caller's last find or delete and returns a
     * LastDeletionReportingQueryData.
     */
    LastDeletionReportingQueryData findNewerReportingQueries(String authenticationToken, Date lastFindOrDeleteDate) throws SednaWSException;
    /**
     * Returns a List, while findAllRetentionRuleIds and findAllTimeSliceIds in this package return
     * String arrays.
     */
    List<String> findAllReportingQueryIds(String authenticationToken) throws SednaWSException;

    /**
     * Key-value pairs come back as a List of MapEntry_String_String rather than a Map.
     */
    List<MapEntry_String_String> getChartParameterMap(String authenticationToken, String reportingQueryId, String chartId, AttributeData[] attributeData) throws SednaWSException;

    ContentRepositoryData[] getRelevantContentRepositories(String authenticationToken, String cqlQuery) throws SednaWSException;

    /**
     * Shares the forLiquibase flag and the AttributeData array with testExecution. Here the SQL is
     * passed as text together with a ReportQueryComponentSubtype.
     */
    String getSampleSQLStatement(String authenticationToken,
			    		 String sql,
			    		 boolean forLiquibase,
			    		 ReportQueryComponentSubtype resultType,
			    		 AttributeData[] attData)
		throws SednaWSException;

    /**
     * Unlike getSampleSQLStatement, this identifies the component through tokenForComponent
     * instead of SQL text, and it adds a from Date and a primitive explain flag.
     */
    ReportingTestExecutionResultData testExecution(String authenticationToken, String tokenForComponent, boolean forLiquibase, 
			    		Date from, boolean explain, AttributeData[] attData
			    		)
    	throws SednaWSException;
    
    /**
     * The four token and key lookups take only the authentication token and return String arrays.
     * Their explicit public modifier is implicit in an interface anyway.
     */
    public String[] getKPIFilterTokens(String authenticationToken) throws SednaWSException;
    public String[] getKPIGroupingTokens(String authenticationToken) throws SednaWSException;
    public String[] getKPINumericTokens(String authenticationToken) throws SednaWSException;
    public String[] getAllDictionaryKeys(String authenticationToken) throws SednaWSException;

}
