package com.sytavia.sedna.services.transfer.xf.ws;

import com.sytavia.sedna.base.replication.DeleteLocatorsSystemStatusItem;
import com.sytavia.sedna.base.replication.IntegrityReport;
import com.sytavia.sedna.base.replication.ReplicationSearchDateEnum;
import com.sytavia.sedna.base.replication.ReplicationStatistics;
import com.sytavia.sedna.base.replication.ReplicationStatus;
import com.sytavia.sedna.services.transfer.xf.types.DataStoreData;
import com.sytavia.sedna.services.transfer.xf.types.DeletionRuleCountData;
import com.sytavia.sedna.services.transfer.xf.types.DeletionStatisticsData;
import com.sytavia.sedna.services.transfer.xf.types.DocumentData;
import com.sytavia.sedna.services.transfer.xf.types.LastDeletionReplicationPolicyData;
import com.sytavia.sedna.services.transfer.xf.types.PartitionData;
import com.sytavia.sedna.services.transfer.xf.types.ReplicationPolicyData;
import com.sytavia.sedna.services.transfer.xf.types.ReplicationRuleData;
import com.sytavia.sedna.services.transfer.xf.types.ReplicationStartStopDateData;
import com.sytavia.sedna.services.transfer.xf.types.SednaWSException;
import com.sytavia.sedna.services.transfer.xf.types.StorageLocatorData;
import com.sytavia.sedna.services.transfer.xf.types.StorageLocatorTimeRangeData;

import java.util.Date;
import java.util.List;
import java.util.Set;

/**
 * Lookups and maintenance for replication policies, replication rules, storage locators and
 * deletion rules.
 */
public interface ReplicationServiceWS extends SednaWS {
	public ReplicationPolicyData[] findAllReplicationPolicies(String sessionToken) throws SednaWSException;

	public String[] findAllReplicationPolicyIds(String sessionToken) throws SednaWSException;

	public LastDeletionReplicationPolicyData findNewerReplicationPolicies(String sessionToken, Date since) throws SednaWSException;

	/**
	 * The single argument is named policyId, despite the method name.
	 */
	public ReplicationPolicyData[] findReplicationPoliciesByRuleType(String sessionToken,String policyId) throws SednaWSException;

	public ReplicationPolicyData findReplicationPolicy(String sessionToken,String policyId) throws SednaWSException;

	/** find a replication rule by a document id (which is the id of the dc-object / folder-node) */ 
	public ReplicationRuleData findReplicationRule(String sessionId, String policyId, Date schemaVersion, String rootContentRepositoryId) throws SednaWSException;

	/**
	 * Like findReplicationRule, but addressed by sourceId and documentId in addition to the schema
	 * version and root content repository.
	 */
	public ReplicationRuleData findReplicationRule2(String sessionId, String sourceId,Date schemaVersion, String rootContentRepositoryID, String documentId) throws SednaWSException;

	/**
	 * The replication rule find has the following condition:
	 * <p>
	 * fromDate <= creationDate and toDate >= creationDate and contentRepositoryId = rootContentRepositoryId and status = status<br>
	 * schemaId + schemaVersion: identifies the replication policy to get the replication rules from
	 * rootContentRepositoryId: the content repository id from which the rules should be read  
	 * status: get only the rules with the identified replication status
	 * offset: the first number of rules to skip
	 * limit: the number of replication rules to return 
	 * fromDate / toDate: 	filter for the creation date of the replication rule
	 */
	@Deprecated
	public ReplicationRuleData[] findReplicationRules(String sessionToken, String policyId, String rootContentRepositoryID, ReplicationStatus status, int offset, int limit, Date fromDate, Date toDate) throws SednaWSException;

	/**
	 * Replaces the deprecated fromDate/toDate pair. dateTypeRange selects which date fromRange and
	 * toRange filter. With offset 100 and limit 50, rules 101 to 150 are returned.
	 */
	public ReplicationRuleData[] findReplicationRules2(String sessionToken, String policyId, String rootContentRepositoryID, ReplicationStatus status, int offset, int limit, 
													   ReplicationSearchDateEnum dateTypeRange, Date fromRange, Date toRange) throws SednaWSException;
	
	/**
	 * Returns the rule as stored after the update.
	 */
	public ReplicationRuleData updateReplicationRule(String sessionToken, ReplicationRuleData rule) throws SednaWSException;

	/**
	 * deletes a replication rule 
	 * 
	 * @param sessionToken
	 * @param replicationRule
	 * @throws SednaWSException
	 */
	public void deleteReplicationRule(String sessionToken, ReplicationRuleData replicationRule) throws SednaWSException;
	
	/**
	 * Takes the rule object, not an id.
	 */
	public DocumentData findDocumentForReplicationRule(String sessionToken, ReplicationRuleData rule) throws SednaWSException;
	
	/**
	 * Creates ReplicationRules for all existing StorageLocators on the StorageSpace (rooted by the ContentRepository) which can't be mapped to an ReplicationRule.
	 * <p>
	 * Delete an existing ReplicationRule and StorageLocator, create a new StorageLocator on the same replication StorageSpace and its associated ReplicationDataStore<br>
	 * -> this will bring the replication status from REPLICATION_MAPPING_MISSING to PENDING
	 * <p>
	 * This method is for one specific ContentRepository that is involved in the ReplicationPolicy. 
	 * 
	 * @param sessionToken The session ID
	 * @param policyId
	 * @param rootContentRepositoryID
	 * @param withLog
	 * @param onlyDelete
	 * @param fromDate The startDate of the ReplicationRules which have to be created 
	 * @param toDate The end date of the ReplicationRules which have to be created
	 * @return The number of created ReplicationRules
	 * @throws SednaWSException
	 */
	public int createReplicationRulesForExistingStorageLocators(String sessionToken, String policyId, String rootContentRepositoryID, boolean withLog, boolean onlyDelete, Date fromDate, Date toDate) throws SednaWSException;
	
	/**
	 * Creates ReplicationRules for one document and its children on all to this document belonging replication content repositories of the replication policy 
	 * 
	 * @param sessionToken
	 * @param policyId
	 * @param documentId
	 * @param startDate
	 * @throws SednaWSException
	 */	
	public void createReplicationRulesForDocument(String sessionToken, String policyId, String documentId, java.util.Date startDate) throws SednaWSException;
	
	/**
	 * Aggregates statistics for all ReplicationRules with the status=REPLICATION_COMPLETED, IN_QUEUE, TRANSFER_IN_PROGRESS, PENDING, FAILED (TOTAL)
	 * <p>
	 * for a specific ContentRepository.
	 * <p>
	 * The TOTAL is determined by an offline procedure
	 * 
	 * @param sessionToken
	 * @param policyId
	 * @param rootContentRepositoryId
	 * @param searchType
	 * @param dateFromRange
	 * @param dateToRange
	 * @throws SednaWSException
	 */
	public ReplicationStatistics getReplicationStatisticsForContentRepository2(String sessionToken, String policyId, String rootContentRepositoryId,
						ReplicationSearchDateEnum searchType, Date dateFromRange, Date dateToRange) throws SednaWSException;
	
	
	/**
	 * The policy is evaluated over the startDate to endDate range.
	 */
	public  IntegrityReport getIntegrityReport(String sessionToken, String policyId, Date startDate, Date endDate) throws SednaWSException;
	/**
	 * Resets the status of ReplicationRules to PENDING for ReplicationRules with the status FAILED resp. REPLICATION_MAPPING_MISSING
	 * <p>
	 * This method iterates over all ContentRepositories that have been involved in a ReplicationPolicy to collect all ReplicationRules with this status.
	 * 
	 * @param sessionToken
	 * @param policyId
	 * @param rootContentRepositoryId
	 * @param startDate
	 * @param endDate
	 * @return
	 * @throws SednaWSException
	 */
	public int restartAllFailedReplicationRules(String sessionToken, String policyId, String rootContentRepositoryId, Date startDate, Date endDate) throws SednaWSException;
	
	/**
	 * This is read per policy. resetLastModificationDate is also per policy.
	 */
	public Date getLastProcessingDate(String sessionToken, String policyId) throws SednaWSException;
	
	/**
	 * Deprecated. It takes a caller-given packageSize, which
	 * getStorageLocatorPackagesForReplication does not.
	 */
	@Deprecated
	public List<StorageLocatorTimeRangeData> getStorageLocatorTimeRangePackage(String sessionToken, String policyId, String contentRepositoryId, int packageSize, Date fromDate, Date toDate) throws SednaWSException;

	/**
	 * No package size is passed. The deletion variant takes one explicitly.
	 */
	public List<StorageLocatorTimeRangeData> getStorageLocatorPackagesForReplication(String sessionToken, String policyId, String contentRepositoryId,Date fromDate, Date toDate) throws SednaWSException;
	
	/**
	 * Takes several policy ids at once, unlike the replication variant.
	 */
	public List<StorageLocatorTimeRangeData> getStorageLocatorPackagesForDeletion(String sessionToken, List<String> policyIds, String contentRepositoryId, int packageSize, Date fromDate, Date toDate) throws SednaWSException;
	
	/**
	 * Not limited to a policy, unlike getStorageLocatorsForContentRepository.
	 */
	public StorageLocatorData[] getStorageLocators(String sessionToken, String contentRepositoryId, Date fromDate, Date toDate) throws SednaWSException;
	
	/** 
	 * storage locators of a content repository whose date lies within fromDate and toDate 
	 */
	public StorageLocatorData[] getStorageLocatorsForContentRepository(String sessionToken,String policyId, String contentRepositoryId, Date fromDate, Date toDate) throws SednaWSException;

	/**
	 * 
	 * Returns a list of start(0)- and stop(1)- dates, between inputted dates incl. the first and last date, if exists. 
	 * 
	 * @param sessionToken
	 * @param policyId
	 * @param from
	 * @param to
	 * @return the dates in the above described order, as a list of objects, each of one has 3 properties:<br>
	 * date: the real date<br>
	 * dateIndex: the reduced date value in 6 digits number format<br>
	 * type: contains values 0 <=> start date, 1 <=> stop date, 2 <=> start+stop date. 
	 * type also used to determine the value of "date".<br> 
	 * @throws SednaWSException
	 */
    public  List<ReplicationStartStopDateData> getStartEndDateForReplication(String sessionToken, String policyId, Date from, Date to) throws SednaWSException;
	
	/**
	 * 
	 * NOTE: the returned string is SQL pure-text, an oracle client adaption and formatting might be needed.
	 * 
	 * @param sessionId
	 * @param dbTable
	 * @param since
	 * @param till
	 * @return
	 * @throws SednaWSException
	 */
	public String checkInstanceDateIndexForReplicationRuleCreation(String sessionId, String dbTable, Date since, Date till) throws SednaWSException;
	
	/** 
	 * @param dataStoreId
	 * @return all locations whose status are not TRANSFERRED or DELETED.
	 */
	public int countStorageLocatorsOnDatastore(String sessionid, String dataStoreId) throws SednaWSException;
	
	/**
	 * Partitions are looked up for one policy within the given dates.
	 */
	public PartitionData[] findPartitionsForTimeFrame(String sessionId, String policyId, Date datefrom, Date dateTill) throws SednaWSException;

	public DataStoreData[] findClearableDataStores(String sessionToken) throws SednaWSException;
	
	/**
	 * locatorIds and the package maximum are passed together. The int result is a count.
	 */
	public int deleteStorageLocators(String sessionToken, String policyId, String contentRepositoryId, String dataStoreId, Date fromDate, Date tillDate, List<String> locatorIds, int maxNumOfStorageLocatorsInOnePackage) throws SednaWSException;
	
	public void deleteStorageLocator(String sessionToken, String replicationPolicyId, String contentRepositoryId, String dataStoreId, String type, Date lastModified, List<String> results) throws SednaWSException;
	
	/**
	 * A boolean check for one policy, content repository and time range.
	 */
	public boolean isStorageLocatorExistingInTimerange(String sessionToken, String policyId, String contentRepositoryId, Date from, Date till) throws SednaWSException;
		
	/**
	 * A global setting read with the session token only.
	 */
	public int getStorageLocatorCreationPackageSize (String sessionToken) throws SednaWSException;
	
	public void resetLastModificationDate(String sessionToken, String policyId) throws SednaWSException;
	
	/**
	 * Returns one status item per checked precondition for the policy.
	 */
	public List<DeleteLocatorsSystemStatusItem> checkPreconditionsForStorageLocatorDeletion(String sessionToken,	String policyId) throws SednaWSException;
	
	public boolean hasActiveReplicationRules(String sessionToken,String policyId) throws SednaWSException;
	
	/**
	 * get the maximal number of deletion rules to delete in one transaction when
	 * cancelling and deleting replication rules.
	 * 
	 * @param sessionToken
	 * @return
	 * @throws SednaWSException
	 */
	public int getDeletionRuleDeleteOrRestartPackageSize(String sessionToken) throws SednaWSException;
	
	/**
	 * Addressed by the associated root content repository only, with no policy or dates.
	 */
	public DeletionStatisticsData getDeletionStatisticsForContentRepository(
			String loginToken, String associatedRootContentRepositoryId) throws SednaWSException;

	/**
	 * Counts all deletion rules with the following condition:
	 * <p>
	 * (fromDate <= physicalDeletionDate) and (toDate >= physicalDeletionDate) and (policyId == policyId) and (status.id in status) and (id.ruleId in contentReId)
	 * @param loginToken
	 * 		  The session ID
	 * @param policyId
	 * @param fromDate
	 *        start of DeletionDate Range
	 * @param toDate
	 * 		  end of DeletionDate Range
	 * @param status
	 * 		  the list of statuses the deletion rules should be in
	 * @param contentReId
	 * 		  the list of contentRepositorieIds the deletion rules should be in
	 * @param groupFlag
	 * @return
	 * @throws SednaWSException
	 */
	public List<DeletionRuleCountData> countDeletionRulesForRestart (String loginToken, String policyId, Date fromDate, Date toDate, Set<ReplicationStatus> status, Set<String> contentReId, String groupFlag) throws SednaWSException;

	/**
	 * Counts all deletion rules collected in the following condition:
	 * </p>
	 * (fromStatusChangeDate <= statusChangeDate) AND (toStatusChangeDate >= statusChangeDate) AND (id.ruleId in contentReId)
	 * AND (status.id in status) AND (policyId == policyId) GROUP BY (storageSpaceId)
	 * </p>
	 * @param loginToken
	 * 		  The session ID
	 * @param policyId
	 * @param fromDate
	 *        start of DeletionDate Range
	 * @param toDate
	 * 		  end of DeletionDate Range
	 * @param status
	 * 		  the list of statuses the deletion rules should be in
	 * @param contentReId
	 * 		  the list of contentRepositorieIds the deletion rules should be in
	 * @param groupFlag
	 * @return 
	 * @throws SednaWSException
	 */
	public List<DeletionRuleCountData> countDeletionRulesForDeletion (String loginToken,String policyId, Date fromDate, Date toDate, Set<ReplicationStatus> status, Set<String> contentReId, String groupFlag) throws SednaWSException;

	/**
	 * Deletes all deletion rules with the condition:
	 * <p>
	 * (fromDate <= physicalDeletionDate) and (toDate >= physicalDeletionDate) and (policyId == policyId) and (status.id in status) and (id.ruleId in contentReId)
	 * @param policyId
	 *        the policy used for the rules
	 * @param fromDate
	 *        start of DeletionDate Range
	 * @param toDate
	 *        end of DeletionDate Range
	 * @param contentReId
	 * @param groupFlag
	 * @return
	 * @throws SednaWSException
	 */
	public int deleteDeletionRules(String loginToken,String policyId, Date fromDate, Date toDate, Set<ReplicationStatus> status, Set<String> contentReId, String groupFlag) throws SednaWSException;
	
	
	/**
	 * Restarts all deletion rules that are in the condition:

	 * status.id in (REPLICATION_COMPLETED, DELETION_MAPPING_MISSING, CANCELED, FAILED)
	 * AND (fromDate <= physicalDeletionDate) and (toDate >= physicalDeletionDate) and (policyId == policyId) 
	 * AND (id.ruleId in contentReId)
	 * @param loginToken
	 * @param policyId
	 * @param fromDate
	 * @param toDate
	 * @param status
	 * @param contentReId
	 * @param groupFlag
	 * @return
	 * @throws SednaWSException
	 */
	public int restartDeletionRules(String loginToken,String policyId, Date fromDate, Date toDate, Set<ReplicationStatus> status, Set<String> contentReId, String groupFlag) throws SednaWSException;	
}
