package com.sytavia.sedna.client.replicationservice;

import com.sytavia.sedna.client.model.ContentRepository;
import com.sytavia.sedna.client.model.DataStore;
import com.sytavia.sedna.client.model.DeleteLocatorsSystemStatusItem;
import com.sytavia.sedna.client.model.DeletionRuleCount;
import com.sytavia.sedna.client.model.DeletionStatistics;
import com.sytavia.sedna.client.model.Document;
import com.sytavia.sedna.client.model.IntegrityReport;
import com.sytavia.sedna.client.model.LastDeletionDateContainer;
import com.sytavia.sedna.client.model.Partition;
import com.sytavia.sedna.client.model.ReplicationPolicy;
import com.sytavia.sedna.client.model.ReplicationRule;
import com.sytavia.sedna.client.model.ReplicationRuleCreationResult;
import com.sytavia.sedna.client.model.ReplicationRuleType;
import com.sytavia.sedna.client.model.ReplicationSearchDateEnum;
import com.sytavia.sedna.client.model.ReplicationStatistics;
import com.sytavia.sedna.client.model.ReplicationStatus;
import com.sytavia.sedna.client.model.StorageLocatorTimeRange;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Service interface providing methods to manage replication policies and replication rules.
 */
public interface ReplicationService
{
    /**
     * Returns the complete list of existing replication policies.
     * 
     * @return the list of existing replication policies
     * @throws ReplicationServiceException
     *             when underlying service has an error
     */
    List<ReplicationPolicy> findAllReplicationPolicies () throws ReplicationServiceException;

    /**
     * Returns the list of existing replication policies of a given type.
     * 
     * @param type
     *            the type of the requested replication policies
     * @return a list of replication policies
     * @throws ReplicationServiceException
     *             when underlying service has an error
     */
    List<ReplicationPolicy> findReplicationPoliciesByRuleType (final ReplicationRuleType type) throws ReplicationServiceException;

    /**
     * Searches for a replication policy, based on its id.
     * <p>
     * This method will only return a result if the current user is an administrator.
     * <p>
     * When the call was unsuccessful, the cause is logged by the service.
     * <p>
     * Relations: A {@code ReplicationPolicy} is associated with {@code ReplicationRule} objects
     * identified by this {@link ReplicationService}.
     * 
     * @param policyId
     *            the id of the replication policy to find; must not be {@code null}
     * @return the replication policy object if it exists, otherwise {@code null}
     * @throws ReplicationServiceException
     *             when underlying service has an error
     */
    ReplicationPolicy findReplicationPolicy (final String policyId) throws ReplicationServiceException;

    /**
     * Returns the replication rule matching the given combination of parameters.
     * 
     * @param policyId
     *            the id of the replication policy that the rule belongs to
     * @param startDate
     *            the start date of the rule
     * @param locatorId
     *            the storage locator id
     * @param dataStoreId
     *            the source/origin data store id
     * @return the replication rule matching the given combination of parameters or {@code null}
     *         when no rule is found
     * @throws ReplicationServiceException
     *             when underlying service has an error
     */
    ReplicationRule findReplicationRule (final String policyId, final Date startDate, final String locatorId,
            final String dataStoreId) throws ReplicationServiceException;

    /**
     * Searches for replication rules.
     * <p>
     * When one or more parameters, or {@code null}-values are omitted, the respective search
     * constraint is ignored.
     * 
     * @param policyId
     *            the id of the replication policy the rule belongs to
     * @param dataStoreId
     *            the source/origin data store id
     * @param status
     *            the status of the replication rule
     * @param limit
     *            the maximum number of results to return
     * @param offset
     *            the offset of the first result
     * @param dateSearch
     *            the date-type to consider in searches
     * @param fromDate
     *            the required start date
     * @param toDate
     *            the required end date
     * @return a list of replication rules
     * @throws ReplicationServiceException
     *             when underlying service has an error
     */
    List<ReplicationRule> findReplicationRules (final String policyId, final String dataStoreId, final ReplicationStatus status,
            final int limit, final int offset, final ReplicationSearchDateEnum dateSearch, final Date fromDate, final Date toDate) throws ReplicationServiceException;

    /**
     * Updates a replication rule's {@code ReplicationStatus} and its completion date to the values
     * specified in the provided condition object.
     * 
     * @param replicationRule
     *            the replication rule
     * @return the replication rule object
     * @throws ReplicationServiceException
     *             when underlying service has an error
     */
    ReplicationRule updateReplicationRule (final ReplicationRule replicationRule) throws ReplicationServiceException;

    /**
     * Removes a replication rule from the rule set of its associated replication policy.
     * 
     * @param replicationRule
     *            the replication rule
     * @throws ReplicationServiceException
     *             when underlying service has an error
     */
    void deleteReplicationRule (final ReplicationRule replicationRule) throws ReplicationServiceException;

    /**
     * Searches for a document object associated with a given replication rule.
     * <p>
     * Note that in some configurations, more than one document may exist for a replication rule. In
     * that case, only one of the respective document objects will be returned. It is undefined
     * which one is returned.
     * 
     * @param replicationRule
     *            a replication rule
     * @return the associated document object
     * @throws ReplicationServiceException
     *             when underlying service has an error
     */
    Document findDocumentForReplicationRule (final ReplicationRule replicationRule) throws ReplicationServiceException;

    /**
     * Creates replication rules for all {@code StorageLocator} objects in the given
     * {@code ReplicationPolicy}, {@code ContentRepository} and {@code Partition}, that are not
     * already associated with a {@code ReplicationRule} in the given policy.
     * <p>
     * Only Storage Locators which have been created before maxDate will be included.
     * <p>
     * The method will return the number of created replication rules for further processing.
     * 
     * @param replicationPolicy
     *            the replication policy to associate replication rules with
     * @param startPartition
     *            a partition
     * @param restart
     *            restarts replication from scratch, beginning with the given start partition rather
     *            than from any previous restart point
     * @param minCreationDate
     *            a creation date value (Storage Locators will only be considered if they were
     *            created after the given date value)
     * @param maxCreationDate
     *            a creation date value (Storage Locators will only be considered if they were
     *            created before the given date value)
     * @param withProgress
     *            toggles progress monitoring
     * @return the total result, i.e. number of created replication rules, and number of processed
     *         Storage Locators
     * @throws ReplicationServiceException
     *             when underlying service has an error
     */
    ReplicationRuleCreationResult createReplicationRulesForExistingStorageLocators (final ReplicationPolicy replicationPolicy,
            final Partition startPartition, final boolean restart, final Date minCreationDate, final Date maxCreationDate, final boolean withProgress) throws ReplicationServiceException;

    /**
     * Like {@link #createReplicationRulesForExistingStorageLocators}, but the operation will
     * process chunks of the input data, and continuously inform about the progress via the given
     * callback.
     * 
     * @param replicationPolicy
     *            the replication policy to associate replication rules with
     * @param restart
     *            restarts replication from scratch rather than from any previous restart point
     * @param minCreationDate
     *            a creation date value (Storage Locators will only be considered if they were
     *            created after the given date value)
     * @param maxCreationDate
     *            a creation date value (Storage Locators will only be considered if they were
     *            created before the given date value)
     * @param callback
     *            the progress reporting object
     * @return an integer indicating the operation's result
     * @throws ReplicationServiceException
     *             when underlying service has an error
     */
    int createReplicationRulesForExistingStorageLocators (final ReplicationPolicy replicationPolicy,
            final boolean restart, final Date minCreationDate, final Date maxCreationDate, final CreateReplicationRulesCallback callback) throws ReplicationServiceException;

    /**
     * Provides a summary of numbers pertinent to replication on a given {@code ContentRepository}
     * and {@code ReplicationPolicy}.
     * 
     * @param contentRepository
     *            a content repository
     * @param replicationPolicy
     *            a replication policy
     * @param dateSearch
     *            the type of date to consider in searches
     * @param fromDate
     *            the start date of the search timeframe
     * @param toDate
     *            the end date of the search timeframe
     * @return an object summarizing numbers pertinent to replication
     * @throws ReplicationServiceException
     *             when underlying service has an error
     */
    ReplicationStatistics getReplicationStatisticsForContentRepository (final ContentRepository contentRepository,
            final ReplicationPolicy replicationPolicy, final ReplicationSearchDateEnum dateSearch, final Date fromDate, final Date toDate) throws ReplicationServiceException;

    /**
     * Runs an integrity check on a replication policy, and returns report on any problems found.
     * <p>
     * For each data store associated with the policy, a comparison of storage locators and
     * replication rules is performed, based on fixed-length timeframes. When a storage locator is
     * missing a replication rule, or a replication rule refers to a missing (or disabled,
     * read-only) data store, this is reported as a problem. If storage locators are found that are
     * associated with more than one replication rules, this is also reported as problem.
     * <p>
     * Running this method can require intensive computation, and it should be limited to small time
     * frames for larger data volumes.
     * 
     * @param replicationPolicy
     *            a replication policy
     * @param minDate
     *            the minimum date to consider
     * @param maxDate
     *            the maximum date to consider
     * @return a report of the problems found by the integrity check
     * @throws ReplicationServiceException
     *             when an exception occurs when performing the integrity check
     */
    IntegrityReport getIntegrityReport (final ReplicationPolicy replicationPolicy, final Date minDate,
            final Date maxDate) throws ReplicationServiceException;

    /**
     * Sets the status of all {@code ReplicationRule} objects of a given
     * {@code ReplicationPolicy} to {@code NEW} that have been created before the given date values.
     * <p>
     * After this operation has completed, the ILM Service will process the reset rules like newly
     * created ones.
     * <p>
     * No replication rules are deleted as part of this operation.
     * 
     * @param contentRepository
     *            only reset replication rules with storage locators on the specified content
     *            repository
     * @param replicationPolicy
     *            governs which replication rules are unmarked
     * @param minDate
     *            the start of the time frame for locators
     * @param maxDate
     *            the end of the time frame for locators
     * @return the number of replication rules reset
     * @throws ReplicationServiceException
     *             when underlying service has an error
     */
    int restartAllFailedReplicationRules (final ContentRepository contentRepository,
            final ReplicationPolicy replicationPolicy, final Date minDate, final Date maxDate) throws ReplicationServiceException;

    /**
     * Returns the last processing date of a replication policy.
     * 
     * @param replicationPolicy
     *            the replication policy to consider
     * @return the last processing date, or {@code null} if none
     * @throws ReplicationServiceException
     *             when underlying service has an error
     */
    Date getLastProcessingDate (final ReplicationPolicy replicationPolicy) throws ReplicationServiceException;

    /**
     * Finds all persisted start and end date values for replication rules created by the given
     * replication policy. The returned map has the data store ids as keys, and a corresponding
     * array containing start and end date values of the replication rules.
     * <p>
     * When both limits {@code firstDate} and {@code lastDate} are given, the method will only
     * return replication rules in this time frame.
     * 
     * @param policy
     *            the replication policy
     * @param firstDate
     *            lower limit to consider
     * @param lastDate
     *            upper limit to consider
     * @return a map of data store ids to start and end date values
     * @throws ReplicationServiceException
     *             When underlying service has an error.
     */
    Map<String, Date[]> getStartEndDateForReplication (final ReplicationPolicy policy, final Date firstDate,
            final Date lastDate) throws ReplicationServiceException;

    /**
     * Returns the available time range packages that are suitable for replication for a given
     * {@code ReplicationPolicy}, {@code Partition} and time frame.
     * 
     * @param replicationPolicy
     *            the policy to consider
     * @param partition
     *            the partition to consider
     * @param minCreationDate
     *            the lower date limit
     * @param maxCreationDate
     *            the upper date limit
     * @return a list of suitable data store time range packages
     * @throws ReplicationServiceException
     *             when underlying service has an error
     */
    List<StorageLocatorTimeRange> getStorageLocatorTimeRangePackagesForReplication (final ReplicationPolicy replicationPolicy, final Partition partition,
            final Date minCreationDate, final Date maxCreationDate) throws ReplicationServiceException;

    /**
     * Returns the available time range packages that are suitable for deletion for a given data
     * store ids, {@code Partition} and time frame.
     * 
     * @param dataStoreIds
     *            the data stores ids to consider
     * @param partition
     *            the partition to consider
     * @param packageSize
     *            the maximum number of results to the query
     * @param minCreationDate
     *            the lower date limit
     * @param maxCreationDate
     *            the upper date limit
     * @return a list of suitable data store time range packages
     * @throws ReplicationServiceException
     *             when underlying service has an error
     */
    List<StorageLocatorTimeRange> getStorageLocatorTimeRangePackagesForDeletion (final List<String> dataStoreIds,
            final Partition partition, final int packageSize, final Date minCreationDate, final Date maxCreationDate) throws ReplicationServiceException;

    /**
     * Returns all partitions that are relevant for a given timeframe.
     * 
     * @param cr
     *            a content repository
     * @param min
     *            the minimum date to consider
     * @param max
     *            the maximum date to consider
     * @return a list of partitions
     * @throws ReplicationServiceException
     *             when underlying service has an error
     */
    List<Partition> findPartitionsForTimeFrame (final ContentRepository cr, final Date min, final Date max) throws ReplicationServiceException;

    /**
     * Returns the number of all storage locators belonging to the data store with the given ID for
     * all content repositories, which are in an ERROR state.
     * 
     * @param dataStoreId
     *            the id of the corresponding data store
     * @return the number of storage locators corresponding to the given storage id
     * @throws ReplicationServiceException
     *             when underlying service has an error
     */
    int countStorageLocatorsOnDatastore (final String dataStoreId) throws ReplicationServiceException;

    /**
     * Returns all (watched) data stores with ILM actions indicating that stored items can be
     * deleted, if they were already replicated.
     * 
     * @return a list of data stores
     * @throws ReplicationServiceException
     *             when underlying service has an error
     */
    List<DataStore> findClearableDataStores () throws ReplicationServiceException;

    /**
     * Deletes the given list of storage locators and corresponding replication rules of a given
     * {@code ReplicationPolicy} and time frame.
     * <p>
     * If the given locator ids belong to different {@code DataStore}s or
     * {@code ContentRepository}s, an {@code IllegalArgumentException} is raised.
     * 
     * @param replicationPolicyId
     *            the replication policy to consider
     * @param dataStoreId
     *            the data store to consider
     * @param contentRepositoryId
     *            the content repository to consider
     * @param minDate
     *            the lower date limit
     * @param maxDate
     *            the upper date limit
     * @param locatorIds
     *            a list of storage locators
     * @param maxChunkSize
     *            the maximum number of storage locators to process with on request
     * @return the number of deleted replication rules
     * @throws ReplicationServiceException
     *             when the given argument has values referring to objects do not belong together, or
     *             when underlying service has an error
     */
    int deleteStorageLocators (final String replicationPolicyId, final String dataStoreId,
            final String contentRepositoryId, final Date minDate, final Date maxDate, final List<String> locatorIds,
            final int maxChunkSize) throws ReplicationServiceException;

    /**
     * Like {@link #deleteStorageLocators}, but performs an asynchronous call.
     * 
     * @param replicationPolicyId
     *            the replication policy to consider
     * @param contentRepositoryId
     *            the content repository to consider
     * @param minDate
     *            the lower date limit
     * @param maxDate
     *            the upper date limit
     * @param callback
     *            the progress reporting object
     * @throws ReplicationServiceException
     *             when the ILM Service cannot be called
     */
    void deleteStorageLocators (final String replicationPolicyId, final String contentRepositoryId,
            final Date minDate, final Date maxDate, final AsyncReplicationTaskCallback callback) throws ReplicationServiceException;

    /**
     * Deletes a storage locator of a given {@code DataStore}, {@code ContentRepository} and
     * {@code ReplicationPolicy}.
     * 
     * @param dataStoreId
     *            the data store to consider
     * @param contentRepositoryId
     *            the content repository to consider
     * @param replicationPolicyId
     *            the replication policy to consider
     * @param locatorId
     *            the storage locator to delete
     * @param minDate
     *            the date to consider
     * @param locatorIds
     *            a list of storage locator ids
     * @throws ReplicationServiceException
     *             when the given argument has values referring to objects do not belong together, or
     *             when underlying service has an error
     */
    void deleteStorageLocator (final String dataStoreId, final String contentRepositoryId,
            final String replicationPolicyId, final String locatorId, final Date minDate, final List<String> locatorIds) throws ReplicationServiceException;

    /**
     * Returns a set of all replication policy ids in the system.
     * 
     * @return a set of replication policy ids
     * @throws ReplicationServiceException
     *             when underlying service has an error
     */
    Set<String> findAllReplicationPolicyIds () throws ReplicationServiceException;

    /**
     * Returns a specific number of replication policies that have been changed or created after
     * <b>lastDate</b>. If no <b>lastDate</b> is given, the first n replication policies will be
     * returned.
     * 
     * @param lastDate
     *            the date after which changes are considered
     * @return a list all newer replication policies and the deletion state
     * @throws ReplicationServiceException
     *             when underlying service has an error
     */
    LastDeletionDateContainer<ReplicationPolicy> findNewerReplicationPolicies (final Date lastDate) throws ReplicationServiceException;

    /**
     * Checks whether an storage locator's information exists in the given replication policy and
     * time range.
     * 
     * @param replicationPolicyId
     *            the replication policy to consider
     * @param storageLocatorId
     *            the storage locator to check
     * @param fromDate
     *            the lower date limit
     * @param tillDate
     *            the upper date limit
     * @return {@code true} if the storage locator information exists, otherwise {@code false}
     * @throws ReplicationServiceException
     *             when underlying service has an error
     */
    boolean isStorageLocatorExistingInTimerange (final String replicationPolicyId, final String storageLocatorId,
            final Date fromDate, final Date tillDate) throws ReplicationServiceException;

    /**
     * Returns the configured size of creation packages for rules from locators.
     * 
     * @return the package size used for storage locator creation
     * @throws ReplicationServiceException
     *             when underlying service has an error
     */
    int getStorageLocatorCreationPackageSize () throws ReplicationServiceException;

    /**
     * Reset LastModificationDate of {@link ReplicationPolicy}.
     * 
     * @param replicationPolicyId
     *            the id of the {@link ReplicationPolicy}
     * @throws ReplicationServiceException
     *             when underlying service has an error
     */
    void resetLastModificationDate (final String replicationPolicyId) throws ReplicationServiceException;

    /**
     * Returns a list of all Documents which are referred by locators to be deleted.
     * 
     * @param contentRepositoryId
     *            the id of the content repository to check
     * @throws ReplicationServiceException
     *             when underlying service has an error
     * @return a list of status items describing the affected documents
     */
    List<DeleteLocatorsSystemStatusItem> checkPreconditionsForStorageLocatorDeletion (final String contentRepositoryId)
            throws ReplicationServiceException;

    /**
     * Checks if there are {@link ReplicationRule}s with {@link ReplicationStatus} <> FAILED.
     * 
     * @param replicationPolicyId
     *            the id of the {@link ReplicationPolicy}
     * @return {@code true}, if there are {@link ReplicationRule}s not in FAILED status
     * @throws ReplicationServiceException
     *             when underlying service has an error
     */
    boolean hasActiveReplicationRules (final String replicationPolicyId) throws ReplicationServiceException;

    /**
     * Provides a summary of numbers pertinent to replication deletion on a given
     * {@code ContentRepository}.
     * 
     * @param contentRepositoryId
     *            the id of a content repository
     * @return an object summarizing numbers pertinent to replication deletions
     * @throws ReplicationServiceException
     *             when underlying service has an error
     */
    DeletionStatistics getDeletionStatisticsForContentRepository (final String contentRepositoryId) throws ReplicationServiceException;

    /**
     * Returns the configured size of deletion packages for restarting or deleting deletion rules.
     * 
     * @return the package size used for storage locator deletion
     * @throws ReplicationServiceException
     *             when underlying service has an error
     */
    int getDeletionRuleDeleteOrRestartPackageSize () throws ReplicationServiceException;

    /**
     * Returns a list of statistics for the given {@code ReplicationPolicy} ids that would be
     * restarted with the given {code ReplicationStatus} in the given timeframe.
     * 
     * @param dataStoreId
     *            the data store to consider; must not be {@code null}
     * @param startDate
     *            the start date to consider; must not be {@code null}
     * @param endDate
     *            the end date to consider; must not be {@code null}
     * @param status
     *            the statuses to consider; must not be {@code null}
     * @param policyIds
     *            the policy ids to consider; must not be {@code null}
     * @param user
     *            the user restarting the rules; must not be {@code null}
     * @return statistics about the restarted deletion rules
     * @throws ReplicationServiceException
     *             when user is not an administrator, or when underlying service has an error
     */
    List<DeletionRuleCount> countDeletionRulesForRestart (final String dataStoreId, final Date startDate,
            final Date endDate, final Set<ReplicationStatus> status, final Set<String> policyIds, final String user) throws ReplicationServiceException;

    /**
     * Returns a list of statistics for the given {@code ReplicationPolicy} ids that would be
     * deleted with the given {code ReplicationStatus} in the given timeframe.
     * 
     * @param dataStoreId
     *            the data store to consider; must not be {@code null}
     * @param startDate
     *            the start date to consider; must not be {@code null}
     * @param endDate
     *            the end date to consider; must not be {@code null}
     * @param status
     *            the statuses to consider; must not be {@code null}
     * @param policyIds
     *            the policy ids to consider; must not be {@code null}
     * @param user
     *            the user deleting the rules; may be {@code null}, if rule creation user is not to
     *            be considered
     * @return statistics about the deletion rules that would be deleted
     * @throws ReplicationServiceException
     *             when user is not an administrator, or when underlying service has an error
     */
    List<DeletionRuleCount> countDeletionRulesForDeletion (final String dataStoreId, final Date startDate,
            final Date endDate, final Set<ReplicationStatus> status, final Set<String> policyIds, final String user) throws ReplicationServiceException;

    /**
     * Restarts a list of {@code DeletionRule} for the given {@code ReplicationPolicy} ids and
     * {code ReplicationStatus} in the given timeframe.
     * 
     * @param dataStoreId
     *            the data store to consider; must not be {@code null}
     * @param startDate
     *            the start date to consider; must not be {@code null}
     * @param endDate
     *            the end date to consider; must not be {@code null}
     * @param status
     *            the statuses to consider; must not be {@code null}
     * @param policyIds
     *            the policy ids to consider; must not be {@code null}
     * @param user
     *            the user restarting the rules; must not be {@code null}
     * @return the number of restarted deletion rules
     * @throws ReplicationServiceException
     *             when user is not an administrator, or when underlying service has an error
     */
    int restartDeletionRules (final String dataStoreId, final Date startDate, final Date endDate,
            final Set<ReplicationStatus> status, final Set<String> policyIds, final String user) throws ReplicationServiceException;

    /**
     * Deletes a list of {@code DeletionRule} for the given {@code ReplicationPolicy} ids and
     * {code ReplicationStatus} in the given timeframe.
     * 
     * @param dataStoreId
     *            the data store to consider; must not be {@code null}
     * @param startDate
     *            the start date to consider; must not be {@code null}
     * @param endDate
     *            the end date to consider; must not be {@code null}
     * @param status
     *            the statuses to consider; must not be {@code null}
     * @param policyIds
     *            the policy ids to consider; must not be {@code null}
     * @param user
     *            the user deleting the rules; may be {@code null}, if rule creation user is not to
     *            be considered
     * @return the number of deleted deletion rules
     * @throws ReplicationServiceException
     *             when user is not an administrator, or when underlying service has an error
     */
    int deleteDeletionRules (final String dataStoreId, final Date startDate, final Date endDate,
            final Set<ReplicationStatus> status, final Set<String> policyIds, final String user) throws ReplicationServiceException;

    /**
     * Like {@link #deleteDeletionRules(String, Date, Date, Set, Set, String)}, but performs an
     * asynchronous call and reports its progress via the given callback.
     * 
     * @param dataStoreId
     *            the data store to consider; must not be {@code null}
     * @param startDate
     *            the start date to consider; must not be {@code null}
     * @param endDate
     *            the end date to consider; must not be {@code null}
     * @param status
     *            the statuses to consider; must not be {@code null}
     * @param policyIds
     *            the policy ids to consider; must not be {@code null}
     * @param user
     *            the user deleting the rules
     * @param callback
     *            the progress reporting object
     * @throws ReplicationServiceException
     *             when user is not an administrator, or when underlying service has an error
     */
    void deleteDeletionRules (final String dataStoreId, final Date startDate, final Date endDate,
            final Set<ReplicationStatus> status, final Set<String> policyIds, final String user,
            final AsyncReplicationTaskCallback callback) throws ReplicationServiceException;

    /**
     * Like {@link #restartDeletionRules(String, Date, Date, Set, Set, String)}, but performs an
     * asynchronous call and reports its progress via the given callback.
     * 
     * @param dataStoreId
     *            the data store to consider; must not be {@code null}
     * @param startDate
     *            the start date to consider; must not be {@code null}
     * @param endDate
     *            the end date to consider; must not be {@code null}
     * @param status
     *            the statuses to consider; must not be {@code null}
     * @param policyIds
     *            the policy ids to consider; must not be {@code null}
     * @param user
     *            the user restarting the rules
     * @param callback
     *            the progress reporting object
     * @throws ReplicationServiceException
     *             when user is not an administrator, or when underlying service has an error
     */
    void restartDeletionRules (final String dataStoreId, final Date startDate, final Date endDate,
            final Set<ReplicationStatus> status, final Set<String> policyIds, final String user,
            final AsyncReplicationTaskCallback callback) throws ReplicationServiceException;

}
