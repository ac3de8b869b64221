package com.sytavia.sedna.client.reportingservice;

import com.sytavia.sedna.client.model.Attribute;
import com.sytavia.sedna.client.model.CQLQueryResult;
import com.sytavia.sedna.client.model.ContentRepository;
import com.sytavia.sedna.client.model.InformationObjectSearchResult;
import com.sytavia.sedna.client.model.LastDeletionDateContainer;
import com.sytavia.sedna.client.model.ReportQueryComponent;
import com.sytavia.sedna.client.model.ReportQueryComponentSubtype;
import com.sytavia.sedna.client.model.ReportQueryComponentType;
import com.sytavia.sedna.client.model.ReportStatus;
import com.sytavia.sedna.client.model.ReportingQuery;
import com.sytavia.sedna.client.model.ReportingQueryResult;
import com.sytavia.sedna.client.model.ReportingResultStatistics;
import com.sytavia.sedna.client.model.ReportingTestExecutionResult;
import com.sytavia.sedna.client.model.ReportingUserType;
import com.sytavia.sedna.client.model.SearchTerms;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Summary interface to perform operational actions for reporting queries.
 * Creation, update and deletion of reporting query objects are done via
 * {@link ReportingManagementService}.
 */
public interface ReportingService
{
    
    /**
     * Returns the complete list of {@code ReportingQuery} objects currently in the repository.
     * 
     * @return a list of reporting query objects
     */
    List<ReportingQuery> findAllReportingQueries ();
    
    
    /**
     * Returns the list of {@code ReportingQuery} objects that can be executed by the current user, 
     * with the possibility to exclude those marked as 'hidden' and/or 'inactive'.
     * <p>
     * The returned list may be empty, but will not be {@code null}.
     * 
     * @param showHidden
     * 			  whether to exclude reporting queries marked as 'hidden'
     * @param showInactive
     * 			  whether to exclude reporting queries marked as 'inactive'
     * 
     * @return a list of reporting query objects
     */
    List<ReportingQuery> findUsableReportingQueries (final boolean showHidden, final boolean showInactive);


    /**
     * Searches for a reporting query object, based on its id.
     * 
     * @param  queryId
     *          the id of the reporting query
     * @return the reporting query object if it exists, otherwise {@code null}
     */
    ReportingQuery findReportingQuery (final String queryId);
    

    /**
     * Searches for a reporting query object, based on its chart id.
     * 
     * @param chartId
     *          the name of the chart which is embedded into a reporting query result list
     * @return the reporting query object if it exists, otherwise {@code null}
     */
    ReportingQuery findReportingQueryByChartId (final String chartId);

    
    /**
     * Searches for a reporting query object, based on two search parameters, its name and namespace id.
     * 
     * @param  queryName
     *          the name of the reporting query
     * @param  namespaceId
     *          the namespace of the reporting query
     * @return the reporting query object if it exists, otherwise {@code null}
     */
    ReportingQuery findReportingQueryByNameAndNamespaceId (final String queryName, final String namespaceId);
    

    /**
     * Returns all reporting queries matching the provided {@link com.sytavia.sedna.client.model.ReportStatus ReportStatus}.
     * 
     * @param  status
     *          report status
     * @return list of reporting queries
     */
    List<ReportingQuery> findReportingQueriesByStatus (final ReportStatus status);

        
    /**
     * Returns a list containing the names of the attributes retrieved by the SQL statement 
     * associated with the {@code reportingQuery} object.
     * <p>
     * Note that a query must be executed (see executeQuery method) at least once before result
     * column names can be retrieved.
     * 
     * @param queryId
     *          the unique Id of the reporting query
     * @return  a list of column names
     */
    List<String> getResultColumnNamesForQuery (final String queryId);
    
    
    /**
     * Checks the integrity of a {@code ReportingQuery} object.
     * <p>
     * An exception will be thrown if there are problems with the data integrity.
     * 
     * @param queryId
     *          the unique id of the {@code ReportingQuery} to verify
     */
    void verifyIntegrity (final String queryId);
    
    
    /**
     * Executes a {@code ReportingQuery} object, changes its {@code LastDate} attribute, 
     * and creates reporting results for the query.
     * <p>
     * Report results will automatically be stored into exactly one {@code ContentRepository}.
     * <p>
     * This method should only be used, when variable substitution is not necessary, i.e.
     * when the underlying query is fully defined and does not depend on further input data.
     * 
     * @param  queryId
     *          the unique id of the {@code ReportingQuery} object to execute
     * @return a list representing the report results 
     */
    List<ReportingQueryResult> executeQuery (final String queryId);
    
    
    /**
     * Runs a cql query and immediately removes created result objects.
     * 
     * @param cqlQuery 
     *        the query to test
     * @param searchTerms 
     *        the search terms
     * @return an {@link CQLQueryResult object}
     */
    CQLQueryResult executeCQLQuery (final String cqlQuery,
    								final SearchTerms searchTerms);


    /**
     * Executes a {@code ReportingQuery} object and creates reporting results for the query,
     * while substituting its placeholders for the given list of variables.
     * <p>
     * Report results will automatically be stored into exactly one {@code ContentRepository}.
     * <p>
     * Parameter substitution will only succeed, if variables and values are compatible with the 
     * requirements of both the query and the respective database. If a parameter value is not 
     * compatible with the database, an exception should be thrown.
     * 
     * @param  queryId
     *          the unique id of the reporting query to execute
     * @param  variables
     *          an {@code Attribute} list of substitution variables
     * @return a list representing the report results
     */
    List<ReportingQueryResult> executeQueryWithVariables (final String queryId, final List<Attribute> variables);
    
    
    /**
     * Deletes a given number of information objects, if there are results to the report.
     * <p>
     * Report results are all information objects that have the {@code queryId} among their
     * {@code query} attributes.
     * <p>
     * If the optional {@code maxResults} parameter is provided, its value will serve as upper limit
     * for information object deletion. If not provided, the method will delete all report results
     * for the given query id.
     * <p>
     * The method will return the number of objects effectively deleted.
     * 
     * @param queryId
     *          the unique id of the query to delete results 
     * @param maxResults
     *          the upper limit for the number of deleted results (optional)
     * @return the number of deleted information objects
     */
    int deleteResults (final String queryId, final Integer maxResults);
    
        
    /**
     * Deletes all information objects that have been created as reporting results of the given
     * query.
     * 
     * @param queryId
     *          the unique Id of the query to delete all results for
     */
    void deleteAllResults (final String queryId);

    
    /**
     * Deletes the complete list of result information objects corresponding to the given query id
     * in chunks.
     * 
     * @param queryId
     *          the unique id of the query to delete results for 
     * @return the number of deleted result objects
     */
    int deleteAllResultsChunked (final String queryId);
    
    
    /**
     * Returns detailed statistics about reporting query results.
     * 
     * @param queryId
     *          the unique id of the reporting query
     * @return a detailed statistics object
     */
    ReportingResultStatistics getReportingResultStatistics (final String queryId);
    
    /**
     * Checks the integrity of a {@code ReportingQuery} object using its hash value.
     * <p>
     * Since a reporting query has {@code USER} visibility, users can change its internal code via
     * the UI. If this is done by entering SQL content manually, it should be checked to prevent
     * security risks such as SQL injections. To check the integrity of such a handmade query, one
     * can compute a hash value of it and compare that hash value with the one that was provided by
     * the query creator.
     * <p>
     * As the reporting results may contain useful data for preparing an injection attack, only
     * administrators can check the integrity of a {@code ReportingQuery} instance.
     * <p>
     * The algorithm for computing the hash value is implementation-specific. It will likely
     * (but is not required to) involve all attributes passed to this method.
     * 
     * @param rq
     *            the {@code ReportingQuery} object to verify
     * @return {@code true} if {@code rq} is not manipulated, otherwise {@code false}
     */
    boolean validateIntegrity (final ReportQueryComponent rq);
    
    /**
     * Checks the integrity of a reporting query using its hash value.
     * <p>
     * Since reporting queries have {@code USER} visibility, users can change their internal code via
     * the UI. If this is done by entering SQL content manually, it should be checked to prevent
     * security risks such as SQL injections. To check the integrity of such a handmade query, one
     * can compute a hash value of it and compare that hash value with the one that was provided by
     * the query creator.
     * <p>
     * As the reporting results may contain useful data for preparing an injection attack, only
     * administrators can check the integrity of a {@code ReportingQuery} instance.
     * <p>
     * The algorithm for computing the hash value is implementation-specific. It will likely
     * (but is not required to) involve all attributes passed to this method.
     * 
     * @param componentType
     *            the component type of the {@code ReportingQuery} to verify
     * @param componentSubtype
     *            the component subtype of the {@code ReportingQuery} to verify
     * @param name
     *            the name of the {@code ReportingQuery}
     * @param namespace
     *            the namespace of the {@code ReportingQuery}
     * @param component
     *            the report query component
     * @return {@code true} if the query is not manipulated, otherwise {@code false}
     */
    boolean validateIntegrity(final ReportQueryComponentType componentType,
            final ReportQueryComponentSubtype componentSubtype, final String name,
            final String namespace, final String component);
    
    /**
     * Checks whether a user-password pair are correct.
     * 
     * @param account
     *            the account to check
     * @param password
     *            the password to check
     * @return {@code true} if the given user exists and the password is valid
     */
    boolean validatePassword (final String account, final String password);
    
    /**
     * Get the reporting user type of the current user
     * @param userId
     * 	  		the unique Id of the requesting user
     * @param contentRepositoryId
     *            the unique Id of the content repository
     * @return a ReportingUserType enum, either "User", "ReportAdmin" or "SysAdmin"
     */
    ReportingUserType getUserType (final String userId, final String contentRepositoryId);

    /**
     * Search for Information Objects related to the reporting query results 
     * @param queryId
     *            the unique Id of the query
     * @param searchText 
     *            the text to search for
     * @param fromDate
     *            Search for 'Report Date': Entries greater than or equal the given fromDate are selected
     * @param toDate
     *            Search for 'Report Date': Entries smaller than or equal the given toDate are selected
     * @param offset
     *            Select starting at given index as first element
     * @param limit
     *            the maximum number of results
     * @return the search result object
     */
    InformationObjectSearchResult searchReportingResults (final String queryId,
    													  final String searchText,
    													  final Date   fromDate,
    													  final Date   toDate,
    													  final int    offset,
    													  final int    limit);
    
    /**
     * Search for Information Objects related to the reporting query results, with the option to pass a specific time frame
     * @param queryId
     *            the unique Id of the query
     * @param timeframe
     *            the time frame to search in, expressed in minutes
     * @return the search result object
     */
    InformationObjectSearchResult searchResultsForTimeframe (final String queryId, final String timeframe);
    
    /**
     * Search for the last entries of a given query
     * @param queryId
     *            the unique Id of the query
     * @param resultsCount
     *            the amount of last entries to search for
     * @return the search result object
     */
    InformationObjectSearchResult searchLastReportingResults (final String queryId, final int resultsCount);

	/**
     * Search for the last entries of a given query
     * @param queryId
     *            the unique Id of the query
     * @param searchText 
     *            the text to search for
     * @param resultsCount
     *            the amount of last entries to search for
     * @return the search result object
     */
    InformationObjectSearchResult searchLastReportingResults (final String queryId, final String searchText, final int resultsCount);
  
      
    /**
     * Retrieves a URL to display a chart.
     * 
     * @param chartId 
     * 				the name of the chart
     * @return the chart URL
     */
    java.net.URL getReportChartUrl (final String chartId);
    
    /**
     * Retrieves a URL template to display a chart from a given reporting query.
     * 
     * @param chartId 
     * 				the name of the chart
     * @param queryId
     * 				the id of the reporting query
     * @return the chart URL
     */
    java.net.URL getReportChartUrl (final String queryId, final String chartId);
    
    /**
     * Retrieves a URL to export a chart from a given reporting query.
     * <p>
     * When a parameter is not provided (or marked {@code null}), the configured default value for
     * the corresponding key is used. If no such value exists, the chart template's default is used.
     * 
     * @param chartId
     * 				the name of the chart
     * @param parameters
     *            a map of parameters
     * @param queryId
     *            the id of the reporting query
     * @return the chart URL
     */
    java.net.URL getReportChartUrlForExport (final String queryId, final String chartId, final Map<String, String> parameters);

    /**
     * Retrieves a URL to display a list of charts from a given reporting query.
     * 
     * @param queryId the id of the reporting query
     * @return the chart URL
     */
    java.net.URL getReportChartListUrl (final String queryId);

    /**
     * Retrieves a URL to display and edit the configuration for all charts.
     * 
     * @return the chart URL
     */
    java.net.URL getGlobalReportChartConfigurationUrl ();

    /**
     * Returns a specific number of reporting queries that have been changed or created after {@code lastDate}.
     * <p>
     * If no last date is given, the maximum number of queries will be returned.
     * <p>
     * Note: Use values of the field {@code DELETED} to filter out member objects that are supposed to be removed 
     * from the user interface and memory.
     * 
     * @param  lastDate
     *          last date of reporting
     * @return list containing reporting queries and deleted reporting queries
     */
    LastDeletionDateContainer<ReportingQuery> findNewerReportingQueries (final Date lastDate);
    
    /**
     * Find all ids of visible reporting related queries  
     * <p>
     * This method will return the ids of all {@code ReportingQuery} objects from the 
     * reporting query repository
     * 
     * @return a list of reporting query ids
     */
	List<String> findAllReportingQueryIds ();

    /**
     * Finds the value for a given combination of parameters that is defined for the given
     * parameters of a reporting query chart via the chart configuration or its default.
     * <p>
     * These parameters include the name string of the chart, that of the report, the set of
     * additional variables and other possible parameters (e.g. {@code format}) in the charts'
     * config files.
     * 
     * @param queryId
     *            the unique Id of the query
     * @param chartId
     *            the name of the chart 
     * @param variables
     *            prefetched Attributes (only with variable substitution)
     * @return a map of chart parameters and their values
     */
    Map<String, String> getChartParameterMap (final String queryId, final String chartId, final List<Attribute> variables);

    /**
     * Get content-repositories which are relevant for the passed reporting query. 
     * @param queryId
     *            the unique Id of the query
     * @return a list of relevant content-repositories, sorted alphabetically
     */
    List<ContentRepository> getRelevantContentRepositories (final String queryId);
    
    /**
     * Get the SQL statement for building the statement for user-created indices.
     * @param queryId
     *            the unique Id of the query
     * @param forSystemUser
     *            whether the statement is built for the system user
     * @param componentSubtype
     *            the component subtype of the reporting query
     * @param attributes
     *            a list of attributes used for variable substitution
     * @return the sample SQL statement
     */
    String getSampleSQLStatement(final String queryId, final Boolean forSystemUser, final ReportQueryComponentSubtype componentSubtype, List<Attribute> attributes);
    

    /**
     * Test execution of some query. This function never stores records in the
     * DocumentBase. Note that the returned data table may contain SQL advisory attributes for rows
     * affected and/or last insert id inserted there.
     * 
   	 * @param queryId the id of the reporting query
     * @param provideAffectedRows If the columnName 'ROWS AFFECTED' is supposed to appear in the results
     * @param lastDate queries beyond this timestamp will be allowed (null means all)
     * @param searchFirst If only 'INSERT' statements should be executed without any records found
     * @param attributes a list of attributes used for variable substitution
     * @return Results are returned inside a data container.
     */
	public ReportingTestExecutionResult testExecution (final String queryId,
    												   final boolean provideAffectedRows,
    												   final Date lastDate,
    												   final boolean searchFirst,
    												   final List<Attribute> attributes);
	
	/**
	 * Get list of possible KPI variable filter tokens
	 * @return		The KPI filter tokens
	 */
	List<String> getKPIFilterTokens ();

	/**
	 * Get list of possible KPI variable grouping tokens
	 * @return		The KPI grouping tokens
	 */
	List<String> getKPIGroupingTokens ();
	
	/**
	 * Get list of possible KPI variable numeric tokens
	 * @return		The KPI numeric tokens
	 */
	List<String> getKPINumericTokens ();
}
