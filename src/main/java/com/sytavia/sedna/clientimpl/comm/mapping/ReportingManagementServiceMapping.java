/*
 * Lists the reporting-management operations as ServiceMethod constants that all share NAME, and
 * every one uses the two-argument constructor. Because this is an interface, each field is
 * implicitly public, static and final, so the explicit modifiers add nothing. Code can read the
 * constants through the interface name or by implementing it. Several query-running operations in
 * ReportingServiceMapping pass TimeoutType.LONG, but none here does.
 */
package com.sytavia.sedna.clientimpl.comm.mapping;

import com.sytavia.sedna.clientimpl.comm.ServiceMethod;

public interface ReportingManagementServiceMapping {

	/**
	 * The service name puts "Management" after "ReportingService", the reverse of this interface's
	 * name, and only this literal counts. As a string literal it is a compile-time constant, so
	 * classes that read NAME embed the value and must be recompiled if it changes.
	 */
	public final static String NAME = "ReportingServiceManagement";
	
	public final static ServiceMethod CREATE_REPORTING_QUERY = new ServiceMethod(NAME, "createReportingQuery");
	
	public final static ServiceMethod CLONE_REPORTING_QUERY = new ServiceMethod(NAME, "cloneReportingQuery");
	
	public final static ServiceMethod UPDATE_REPORTING_QUERY = new ServiceMethod(NAME, "updateReportingQuery");
	
	public final static ServiceMethod DELETE_REPORTING_QUERY = new ServiceMethod(NAME, "deleteReportingQuery");
	
	public final static ServiceMethod CHANGE_OWNER_OF_REPORTING_QUERY = new ServiceMethod(NAME, "changeOwnerOfReportingQuery");
	
	public final static ServiceMethod FIND_REPORTING_ROOT_RESULT_TYPE = new ServiceMethod(NAME, "findReportingRootResultType");
	
	public final static ServiceMethod FIND_REPORTING_QUERY_RESULTS_REPOSITORY = new ServiceMethod(NAME, "findReportingQueryResultsRepository");
	
	public final static ServiceMethod ADD_RESULT_TYPE_TO_REPORTING_QUERY_RESULTS_REPOSITORY = new ServiceMethod(NAME, "addResultTypeToReportingQueryResultsRepository");
	
	public final static ServiceMethod RESET_LAST_DATE = new ServiceMethod(NAME, "resetLastDate");

	/**
	 * The identifier says DELETE, but the operation string is "removeAttributeDefinitionsFromCR".
	 * Callers must look up this constant, not a name derived from the string.
	 */
	public final static ServiceMethod DELETE_ATTRIBUTE_DEFINITIONS = new ServiceMethod(NAME, "removeAttributeDefinitionsFromCR");
	
	public final static ServiceMethod FIND_ALL_RESULT_LIST_DEFINITIONS = new ServiceMethod(NAME, "findAllResultListDefinitions");

	public final static ServiceMethod FIND_ALL_RESULT_INFORMATION_OBJECT_TYPES = new ServiceMethod(NAME, "findAllResultInformationObjectTypes");

	public final static ServiceMethod FIND_ALL_ATTRIBUTE_DEFINITIONS_FOR_REPORTING_QUERY_RESULTS = new ServiceMethod(NAME, "findAllAttributeDefinitionsForReportingQueryResults");

	public final static ServiceMethod FIND_ALL_ATTRIBUTE_DEFINITIONS_FOR_CHARTS = new ServiceMethod(NAME, "findAllAttributeDefinitionsForCharts");

	public final static ServiceMethod CREATE_HASH_FOR_SQL_QUERY = new ServiceMethod(NAME, "createHashForSQLQuery");

	public final static ServiceMethod FIND_ALL_ATTRIBUTE_DEFINITIONS_FOR_SQL_VARIABLES = new ServiceMethod(NAME, "findAllAttributeDefinitionsForSqlVariables");
	
	public final static ServiceMethod FIND_STRING_ATTRIBUTE_DEFINITIONS_FOR_KPI_AGGREGATIONS = new ServiceMethod(NAME, "findStringAttributeDefinitionsForKPIAggregations");
	
	public final static ServiceMethod FIND_NUMERIC_ATTRIBUTE_DEFINITIONS_FOR_KPI_AGGREGATIONS = new ServiceMethod(NAME, "findNumericAttributeDefinitionsForKPIAggregations");
}
