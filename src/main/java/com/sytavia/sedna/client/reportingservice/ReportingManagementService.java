package com.sytavia.sedna.client.reportingservice;

import com.sytavia.sedna.client.model.ApplicationMetaData;
import com.sytavia.sedna.client.model.AttributeDefinition;
import com.sytavia.sedna.client.model.ContentRepository;
import com.sytavia.sedna.client.model.InformationObjectType;
import com.sytavia.sedna.client.model.ReportIntervalMode;
import com.sytavia.sedna.client.model.ReportQueryComponentSubtype;
import com.sytavia.sedna.client.model.ReportQueryComponentType;
import com.sytavia.sedna.client.model.ReportingQuery;
import com.sytavia.sedna.client.model.User;

import java.util.Date;
import java.util.List;

/**
 * Summary interface to perform administration-related actions for reporting queries.
 * <p>
 * Note that reporting queries run under privileged user 'ReportingManager' (not changeable). If
 * using "Search after date" in a reporting query, this user must have READ access to the search
 * attribute.
 */
public interface ReportingManagementService
{
    /**
     * Creates a new {@code ReportingQuery} object based on the given attribute set. Only
     * administrators can create new {@code ReportingQuery} objects.
     * <p>
     * If mandatory attributes are missing in the given reporting query, this method will fail. The
     * mandatory attributes are {@code name} and {@code query}.
     * ({@link ReportingQuery#getLastModificationDate()}) and its status / query execution validity
     * flag ({@link ReportingQuery#getStatusCode()} and {@link ReportingQuery#isOK()}) will be set
     * by the ServiceAPI implementation and cannot be overridden.
     * <p>
     * A {@code ReportingQuery's} private flag is currently ignored in read operations, and can thus
     * be left empty by the creator.
     * <p>
     * If other attributes are missing in the new object, default values are set by the underlying
     * implementation.
     * <p>
     * Relations: A {@code ReportingQuery} is related to {@code InformationObjectType} objects
     * describing reporting query results.
     * 
     * @param reportingQuery
     *            the new reporting query
     * @return an update-to-date representation of the updated object
     * @throws ReportingServiceException
     *             when either user is not administrator, or problem occurs in underlying service
     */
    ReportingQuery createReportingQuery (final ReportingQuery reportingQuery) throws ReportingServiceException;

    /**
     * Clones an existing {@code ReportingQuery} object. Only administrators can clone
     * {@code ReportingQuery} objects.
     * <p>
     * The following attributes will be copied from the original object: name, namespace, query,
     * groupings array, resultsStoredInContentRepositories array, newStyleRequest flag, deleteAfter
     * postValue, min/max timeframes and predefined.
     * <p>
     * All other attributes, e.g. ownership information, will be set to default values.
     * ({@link ReportingQuery#getLastModificationDate()}), and its status / query execution validity
     * flag ({@link ReportingQuery#getStatusCode()} and {@link ReportingQuery#isOK()}), will be set
     * by the ServiceAPI implementation.
     * <p>
     * A {@code ReportingQuery's} private flag is currently ignored in read operations, and can thus
     * be left empty by the creator.
     * <p>
     * Relations: A {@code ReportingQuery} is related to {@code InformationObjectType} objects
     * describing reporting query results.
     * 
     * @param queryId
     *            the id of the reporting query object to clone
     * @return an update-to-date representation of the updated object
     * @throws ReportingServiceException
     *             when either user is not administrator, or problem occurs in underlying service
     */
    ReportingQuery cloneReportingQuery (final String queryId) throws ReportingServiceException;

    /**
     * Updates a {@code ReportingQuery} object.
     * <p>
     * Changes to the {@code owner} attribute must be done using the
     * {@code #changeOwnerOfReportingQuery(String, Date, String)} method. An implicit call via
     * {@code updateReportingQuery} with changed owner information (i.e. {@code owner},
     * {@code ownerId}, {@code ownerInfo} and {@code ownerIdInfo} does not have additional effects.
     * <p>
     * If mandatory attributes are missing in the given attribute set, this method will fail. The
     * mandatory attributes are {@code id} and {@code lastModificationDate}. The
     * {@code lastModificationDate} must match the last modification date of the object as stored in
     * the respective repository storage fields.
     * ({@link ReportingQuery#getLastModificationDate()}) and its status / query execution validity
     * flag ({@link ReportingQuery#getStatusCode()} and {@link ReportingQuery#isOK()}), will be set
     * by the ServiceAPI implementation and cannot be overridden.
     * <p>
     * A {@code ReportingQuery's} private flag is currently ignored in read operations, and can thus
     * be left empty by the creator.
     * <p>
     * Relations: A {@code ReportingQuery} is related to {@code InformationObjectType} objects
     * describing reporting query results.
     * 
     * @param reportingQuery
     *            the attributes to store in the repository
     * @return an update-to-date representation of the updated object
     * @throws ReportingServiceException
     *             when either user is not administrator, or problem occurs in underlying service
     */
    ReportingQuery updateReportingQuery (final ReportingQuery reportingQuery) throws ReportingServiceException;

    /**
     * Deletes a {@code ReportingQuery} object.
     * 
     * @param queryId
     *            the ids of the reporting query to delete
     * @throws ReportingServiceException
     *             when either user is not administrator, or problem occurs in underlying service
     */
    void deleteReportingQuery (final String queryId) throws ReportingServiceException;

    /**
     * Changes the owner of a {@code ReportingQuery} object.
     * <p>
     * As a precondition, {@code lastModificationDate} must match the last
     * modification date of the object as stored in the ReportingQuery table storage fields.
     * 
     * @param queryId
     *            the id of the {@code ReportingQuery}
     * @param lastModificationDate
     *            the latest modification date present in storage
     * @param ownerId
     *            the unique Id of the owner entity
     * @return an update-to-date representation of the updated object
     * @throws ReportingServiceException
     *             when either user is not administrator, or problem occurs in underlying service
     */
    ReportingQuery changeOwnerOfReportingQuery (final String queryId, final Date lastModificationDate,
            final String ownerId) throws ReportingServiceException;

    /**
     * Changes the owner of a {@code ReportingQuery} object. This version allows to change owner
     * details for both old an new owner.
     * <p>
     * As a precondition, {@code lastModificationDate} must match the last
     * modification date of the object as stored in the ReportingQuery table storage fields.
     * 
     * @param query
     *            the {@code ReportingQuery}
     * @param owner
     *            the {@code User} who will become the new owner
     * @return an update-to-date representation of the updated object
     * @throws ReportingServiceException
     *             when either user is not administrator, or problem occurs in underlying service
     */
    ReportingQuery changeOwnerOfReportingQuery (final ReportingQuery query, final User owner) throws ReportingServiceException;

    /**
     * Returns the root {@code InformationObjectType} of all reporting result types. Will create the
     * respective {@code InformationObjectType} object, if it does not exist already.
     * <p>
     * Only administrators are allowed to view the root result type object.
     * <p>
     * Relations: {@code ReportingQuery} objects reference children of this
     * {@code InformationObjectType}.
     * 
     * @return the root {@code InformationObjectType} of all reporting result types
     * @throws ReportingServiceException
     *             when for instance, user is not an administrator, or service error has occurred
     */
    InformationObjectType findReportingRootResultType () throws ReportingServiceException;

    /**
     * Returns the content repository storing reporting query results. Will create that content
     * repository, if it does not exist already.
     * <p>
     * Only administrators are allowed to view the reporting query results content repository.
     * <p>
     * Relations: {@code ReportingQuery} objects reference the partitions of it. Every contained
     * {@code Partition} references at most one {@code DataStore}, namely a local HDS.
     * 
     * @return the {@code ContentRepository} that stores reporting query results
     * @throws ReportingServiceException
     *             when user is not an administrator, or other errors occur
     */
    ContentRepository findReportingQueryResultsRepository () throws ReportingServiceException;

    /**
     * Adds a new result type to the reporting query results {@code ContentRepository}.
     * <p>
     * Only administrators are allowed to add a result type to the reporting query results
     * repository.
     * 
     * @param infoObjTypeId
     *            the unique Id of the information object type
     * @return an update-to-date representation of the updated content repository
     * @throws ReportingServiceException
     *             when user is not an administrator, or service error has occurred
     */
    ContentRepository addResultTypeToReportingQueryResultsRepository (final String infoObjTypeId) throws ReportingServiceException;

    /**
     * Resets {@code lastDate} for a reporting query to {@code null}. Next time, query will run
     * unrestricted.
     * <p>
     * Only administrators are allowed to reset the last date attribute of a reporting query.
     * 
     * @param queryId
     *            the id of the reporting query
     * @throws ReportingServiceException
     *             when user is not an administrator, or service error has occurred
     */
    void resetLastDate (final String queryId) throws ReportingServiceException;

    /**
     * Returns a list of attribute definitions for ADD system application to be used in AdapterUI.
     * These represent the definition of reporting result lists.
     * 
     * @return a list of application meta data objects representing attribute definitions
     * @throws ReportingServiceException
     *             when only administrator can execute it, problem inside service, etc.
     */
    List<ApplicationMetaData> findAllResultListDefinitions () throws ReportingServiceException;

    /**
     * Returns a list of all {@code InformationObjectType} objects pertinent to reporting. The
     * returned list may be empty, but will not be {@code null}.
     * 
     * @param includeHidden
     *            include infotypes which are normally invisible (i.e. which are between root result
     *            type and other nodes)
     * @return a list of {@code InformationObjectType} objects pertinent to reporting
     * @throws ReportingServiceException
     *             when only administrator can execute it, problem inside service, etc.
     */
    List<InformationObjectType> findAllResultInformationObjectTypes (final boolean includeHidden) throws ReportingServiceException;

    /**
     * Returns a list of all {@code AttributeDefinition} objects from the ReportingResults content
     * repository.
     * <p>
     * The method will return a predefined set of attributes, but use of other attributes is not
     * restricted.
     * <p>
     * Only administrators can retrieve attribute definitions from the ReportingResults content
     * repository.
     * <p>
     * Relations: Within this repository, {@code AttributeDefinition} objects can exist at different
     * levels of the {@code InformationObjectType} hierarchy, i.e. at root or leaf levels.
     * 
     * @return a list of the ReportingResults-related {@code AttributeDefinition} objects
     * @throws ReportingServiceException
     *             when only administrator can execute it, problem inside service, etc.
     */
    List<AttributeDefinition> findAllAttributeDefinitionsForReportingQueryResults () throws ReportingServiceException;

    /**
     * Returns a list of all {@code AttributeDefinition} objects belonging to a given content
     * repository that can be used for charts with the given interval mode.
     * 
     * @param contentRepositoryId
     *            the unique Id of the content repository
     * @param dataType
     *            the interval mode of the chart
     * @return a list of {@code AttributeDefinition} objects usable for charts
     * @throws ReportingServiceException
     *             when only administrator can execute it, problem inside service, etc.
     */
    List<AttributeDefinition> findAllAttributeDefinitionsForCharts (final String contentRepositoryId, final ReportIntervalMode dataType) throws ReportingServiceException;
    
    /**
     * Returns a list of all {@code AttributeDefinition} objects belonging to a given content
     * repository, including those which are marked as 'hidden'.
     * <p>
     * Following {@code AttributeDefinitionTypes} are considered for a valid aggregation:
     * {@code PROPERTY, DATETIME, INTEGER, DECIMAL.}
     * <p>
     * Only administrators can retrieve attribute definitions attached to a content repository.
     * <p>
     * Relations: Leaf nodes of the {@code InformationObjectType} hierarchy cannot have associated
     * {@code AttributeDefinition} objects.
     * 
     * @param contentRepositoryId
     *            the unique Id of the content repository whose attribute definitions are required
     * @return a list of the {@code AttributeDefinition} objects belonging to the given content
     *         repository with specific datatypes. If no attribute definition could be found, an
     *         empty list will be returned.
     * @throws ReportingServiceException
     *             when only administrator can execute it, problem inside service, etc.
     */
    List<AttributeDefinition> findAllAttributeDefinitionsForKPIAggregations (final String contentRepositoryId) throws ReportingServiceException;

    /**
     * Returns a list of all {@code AttributeDefinition} objects belonging to a given content
     * repository, including those which are marked as 'hidden' and are of type String and
     * DocumentType
     * <p>
     * Following {@code AttributeDefinitionTypes} are considered for a valid aggregation:
     * {@code PROPERTY, DATETIME, INTEGER, DECIMAL}
     * <p>
     * Only administrators can retrieve attribute definitions attached to a content repository.
     * <p>
     * Relations: Leaf nodes of the {@code InformationObjectType} hierarchy cannot have associated
     * {@code AttributeDefinition} objects.
     * 
     * @param contentRepositoryId
     *            the unique Id of the content repository whose attribute definitions are required
     * @return a list of the {@code AttributeDefinition} objects belonging to the given content
     *         repository with specific datatypes. If no attribute definition could be found, an
     *         empty list will be returned.
     * @throws ReportingServiceException
     *             when only administrator can execute it, problem inside service, etc.
     */
    List<AttributeDefinition> findStringAttributeDefinitionsForKPIAggregations (final String contentRepositoryId) throws ReportingServiceException;

    /**
     * Returns a list of all {@code AttributeDefinition} objects belonging to a given content
     * repository, including those which are marked as 'hidden' and are of a numeric type.
     * <p>
     * Only administrators can retrieve attribute definitions attached to a content repository.
     * <p>
     * Relations: Leaf nodes of the {@code InformationObjectType} hierarchy cannot have associated
     * {@code AttributeDefinition} objects.
     * 
     * @param contentRepositoryId
     *            the unique Id of the content repository whose attribute definitions are required
     * @return a list of the numeric {@code AttributeDefinition} objects belonging to the given
     *         content repository. If no attribute definition could be found, an empty list will be
     *         returned.
     * @throws ReportingServiceException
     *             when only administrator can execute it, problem inside service, etc.
     */
    List<AttributeDefinition> findNumericAttributeDefinitionsForKPIAggregations (final String contentRepositoryId) throws ReportingServiceException;

    /**
     * Returns a list of all {@code AttributeDefinition} objects that can be used for variable
     * substitution in SQL statements.
     * <p>
     * Only administrators can retrieve the relevant attribute definitions.
     * 
     * @return a list of the {@code AttributeDefinition} objects for SQL statements
     * @throws ReportingServiceException
     *             when only administrator can execute it, problem inside service, etc.
     */
    List<AttributeDefinition> findAllAttributeDefinitionsForSqlVariables () throws ReportingServiceException;

    /**
     * Returns a hash value describing a reporting query with the given attributes.
     * <p>
     * The returned hash value can assist in checking the integrity of a reporting query.
     * 
     * @param componentType
     *            the component type of the reporting query
     * @param componentSubtype
     *            the component subtype of the reporting query
     * @param name
     *            the name of the reporting query
     * @param namespace
     *            the namespace of the reporting query
     * @param component
     *            the reporting query component
     * @return a hash value describing the reporting query; if this hash does not match the one
     *         provided with the reporting query, a user has changed some of its attributes manually
     *         to bypass the client and may have inserted malicious content
     * @throws ReportingServiceException
     *             when user is not an administrator, or other errors occur
     */
    String createHashForSQLQuery (final ReportQueryComponentType componentType,
            final ReportQueryComponentSubtype componentSubtype, final String name,
            final String namespace, final String component) throws ReportingServiceException;
}
