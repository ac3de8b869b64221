/*
 * Declares the web-service operations that change reporting queries and the repository and
 * attribute metadata their results use, as a subtype of SednaWS. Every method takes an
 * authentication token as its first argument and declares the checked SednaWSException, so each
 * caller must handle it. Methods that change a query exchange ReportingQueryData, while the find
 * methods return single data objects or arrays of types such as AttributeDefinitionData.
 */
package com.sytavia.sedna.services.transfer.xf.ws;

import com.sytavia.sedna.base.reporting.ReportQueryComponentSubtype;
import com.sytavia.sedna.base.reporting.ReportQueryComponentType;
import com.sytavia.sedna.services.transfer.xf.types.ApplicationMetadataData;
import com.sytavia.sedna.services.transfer.xf.types.AttributeDefinitionData;
import com.sytavia.sedna.services.transfer.xf.types.ContentRepositoryData;
import com.sytavia.sedna.services.transfer.xf.types.InformationObjectTypeData;
import com.sytavia.sedna.services.transfer.xf.types.ReportingQueryData;
import com.sytavia.sedna.services.transfer.xf.types.SednaWSException;

import java.util.Date;

public interface ReportingServiceManagementWS extends SednaWS {
    /**
     * The owner is passed as a separate id rather than inside the data object, and
     * changeOwnerOfReportingQuery is declared for changing it later.
     */
    ReportingQueryData createReportingQuery(String authenticationToken, ReportingQueryData reportingQuery, String ownerId) throws SednaWSException;
    ReportingQueryData cloneReportingQuery(String authenticationToken, String reportingQueryId) throws SednaWSException;
    ReportingQueryData updateReportingQuery(String authenticationToken, ReportingQueryData reportingQuery) throws SednaWSException;
    /**
     * The primitive boolean deleteResults must be given on every call, and there is no overload
     * without it.
     */
    void deleteReportingQuery(String authenticationToken, String reportingQueryId, boolean deleteResults) throws SednaWSException;

    /**
     * Unlike createReportingQuery, this also takes a modification Date. Both reportingQueryId and
     * newOwnerId are Strings, so passing them in swapped order still compiles.
     */
    ReportingQueryData changeOwnerOfReportingQuery(String authenticationToken, String reportingQueryId, Date modificationDate,
            String newOwnerId) throws SednaWSException;

    InformationObjectTypeData findReportingRootResultType(String authenticationToken) throws SednaWSException;
    ContentRepositoryData findReportingQueryResultsRepository(String authenticationToken) throws SednaWSException;
    ContentRepositoryData addResultTypeToReportingQueryResultsRepository(String authenticationToken, String informationObjectTypeId) throws SednaWSException;

    void resetLastDate(String authenticationToken, String reportingQueryId) throws SednaWSException;

    void removeAttributeDefinitionsFromCR(String authenticationToken, String contentRepositoryId) throws SednaWSException;

    ApplicationMetadataData[] findAllResultListDefinitions(String authenticationToken) throws SednaWSException;
    /**
     * includeSynthetic is a primitive flag, so every caller must state it explicitly.
     */
    InformationObjectTypeData[] findAllResultInformationObjectTypes(String authenticationToken, boolean includeSynthetic) throws SednaWSException;
    AttributeDefinitionData[] findAllAttributeDefinitionsForReportingQueryResults(String authenticationToken) throws SednaWSException;
    /**
     * The chart and KPI lookups share the token-plus-path signature. The explicit public modifier
     * on the two KPI methods changes nothing, because interface methods are public anyway.
     */
    AttributeDefinitionData[] findAllAttributeDefinitionsForCharts(String authenticationToken, String path) throws SednaWSException;
    public AttributeDefinitionData[] findStringAttributeDefinitionsForKPIAggregations(String authenticationToken, String path) throws SednaWSException;
    public AttributeDefinitionData[] findNumericAttributeDefinitionsForKPIAggregations(String authenticationToken, String path) throws SednaWSException;

    AttributeDefinitionData[] findAllAttributeDefinitionsForSqlVariables(String authenticationToken) throws SednaWSException;

    /**
     * Deprecated, so callers get a compiler warning. It takes a component type, a subtype, two ids
     * and SQL text and returns a String.
     */
    @Deprecated
    public String createHashForSQLQuery(String authenticationToken, ReportQueryComponentType type, ReportQueryComponentSubtype subtype, 
					String id, String objectType, String sql) throws SednaWSException;

}
