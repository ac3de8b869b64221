/*
 * Defines one ServiceMethod constant for each remote operation of the replication service. Every
 * constant is built from the shared NAME and a method-name string through the two-argument
 * constructor, and none passes a TimeoutType. Callers pick an operation by referring to a
 * constant. The string argument, not the constant's identifier, is the method name each constant
 * carries, so the two can differ, and only the string should be compared against the service's
 * operations.
 */
package com.sytavia.sedna.clientimpl.comm.mapping;

import com.sytavia.sedna.client.replicationservice.ReplicationService;
import com.sytavia.sedna.clientimpl.comm.ServiceMethod;

/**
 * Mapping information for the ReplicationService
 * <p>
 * 
 */
public class ReplicationServiceMapping {

	/**
	 * getSimpleName() makes this "ReplicationService", so renaming that interface silently changes
	 * the name every constant below carries. The value comes from a method call, so it is computed
	 * when the class initialises and is not a compile-time constant. It must stay declared above
	 * the constants: using it by simple name earlier in a static initializer is an illegal forward
	 * reference.
	 */
	public static final String NAME = ReplicationService.class.getSimpleName();

	public static final ServiceMethod FINDALLREPLICATIONPOLICIES = new ServiceMethod(NAME, "findAllReplicationPolicies");
	
	/**
	 * The identifier says POLICY in the singular, but the method-name string is the plural
	 * "findReplicationPoliciesByRuleType".
	 */
	public static final ServiceMethod FINDREPLICATIONPOLICYBYRULETYPE = new ServiceMethod(NAME, "findReplicationPoliciesByRuleType");
	
	public static final ServiceMethod FINDREPLICATIONPOLICY = new ServiceMethod(NAME, "findReplicationPolicy");
	
	/**
	 * The trailing 2 is part of the method-name string itself, as in FINDREPLICATIONRULE2 below.
	 * Removing it from the string produces a different operation name.
	 */
	public static final ServiceMethod FINDREPLICATIONRULES2  = new ServiceMethod(NAME, "findReplicationRules2");
	
	public static final ServiceMethod UPDATEREPLICATIONRULE = new ServiceMethod(NAME, "updateReplicationRule");

	public static final ServiceMethod DELETEREPLICATIONRULE = new ServiceMethod(NAME, "deleteReplicationRule");
	
	public static final ServiceMethod FINDREPLICATIONRULE2  = new ServiceMethod(NAME, "findReplicationRule2");
		
	public static final ServiceMethod FINDDOCUMENTFORREPLICATIONRULE  = new ServiceMethod(NAME, "findDocumentForReplicationRule");
	
	public static final ServiceMethod CREATE_REPLICATION_RULES_FOR_EXISTING_STORAGE_LOCATORS  = new ServiceMethod(NAME, "createReplicationRulesForExistingStorageLocators");
	
	public static final ServiceMethod GETREPLICATIONSTATISTICSFORCONTENTREPOSITORY2  = new ServiceMethod(NAME, "getReplicationStatisticsForContentRepository2");	

	public static final ServiceMethod GETINTEGRITYREPORT  = new ServiceMethod(NAME, "getIntegrityReport");	

	public static final ServiceMethod RESTARTALLFAILEDREPLICATIONRULES  = new ServiceMethod(NAME, "restartAllFailedReplicationRules");	
	
	public static final ServiceMethod GETLASTPROCESSINGDATE  = new ServiceMethod(NAME, "getLastProcessingDate");

	/**
	 * The identifier contains TIMERANGE, but the string "getStorageLocatorPackagesForReplication"
	 * does not. The deletion counterpart below has the same mismatch.
	 */
	public static final ServiceMethod GETSTORAGELOCATORTIMERANGEPACKAGESFORREPLICATION  = new ServiceMethod(NAME, "getStorageLocatorPackagesForReplication");	
		
	public static final ServiceMethod GETSTORAGELOCATORTIMERANGEPACKAGESFORDELETION  = new ServiceMethod(NAME, "getStorageLocatorPackagesForDeletion");	
	
	public static final ServiceMethod GETSTORAGELOCATORS  = new ServiceMethod(NAME, "getStorageLocators");	

	public static final ServiceMethod GET_STORAGE_LOCATORS_FOR_CONTENT_REPOSITORY  = new ServiceMethod(NAME, "getStorageLocatorsForContentRepository");	
		
	public static final ServiceMethod GETSTARTENDDATEFORREPLICATION  = new ServiceMethod(NAME, "getStartEndDateForReplication");	
	
	public static final ServiceMethod FIND_PARTITIONS_FOR_TIMEFRAME  = new ServiceMethod(NAME, "findPartitionsForTimeFrame");	
	
	public static final ServiceMethod FINDCLEARABLEDATASTORES  = new ServiceMethod(NAME, "findClearableDataStores");
	
	public static final ServiceMethod DELETESTORAGELOCATORS  = new ServiceMethod(NAME, "deleteStorageLocators");
	
	public static final ServiceMethod DELETESTORAGELOCATOR  = new ServiceMethod(NAME, "deleteStorageLocator");
	
	public static final ServiceMethod COUNTSTORAGELOCATORSONDATASTORE  = new ServiceMethod(NAME, "countStorageLocatorsOnDatastore");
	
    /**
     * The same pair of an "all ids" lookup and a "newer" lookup appears in the reporting,
     * retention and scheduling mappings, following one naming pattern across services.
     */
    public static final ServiceMethod FIND_ALL_REPLICATION_POLICY_IDS  = new ServiceMethod(NAME, "findAllReplicationPolicyIds");

    public static final ServiceMethod FIND_NEWER_REPLICATION_POLICIES  = new ServiceMethod(NAME, "findNewerReplicationPolicies");
    
    public static final ServiceMethod IS_STORAGE_LOCATOR_EXISTING_IN_TIMERANGE  = new ServiceMethod(NAME, "isStorageLocatorExistingInTimerange");
    
    public static final ServiceMethod GET_STORAGE_LOCATOR_CREATION_PACKAGE_SIZE  = new ServiceMethod(NAME, "getStorageLocatorCreationPackageSize");

    public static final ServiceMethod RESET_LAST_MODIFICATION_DATE = new ServiceMethod(NAME, "resetLastModificationDate");

    public static final ServiceMethod CHECK_PRECONDITIONS_FOR_STORAGE_LOCATOR_DELETION = new ServiceMethod(NAME, "checkPreconditionsForStorageLocatorDeletion");

    public static final ServiceMethod HAS_ACTIVE_REPLICATION_RULES = new ServiceMethod(NAME, "hasActiveReplicationRules");

    public static final ServiceMethod GET_DELETION_STATISTICS_FOR_CONTENT_REPOSITORY = new ServiceMethod(NAME, "getDeletionStatisticsForContentRepository");

    public static final ServiceMethod GET_DELETION_RULE_DELETE_OR_RESTART_PACKAGE_SIZE = new ServiceMethod(NAME, "getDeletionRuleDeleteOrRestartPackageSize");
    
    public static final ServiceMethod COUNT_DELETION_RULES_FOR_RESTART = new ServiceMethod(NAME, "countDeletionRulesForRestart");
    
    public static final ServiceMethod COUNT_DELETION_RULES_FOR_DELETION = new ServiceMethod(NAME, "countDeletionRulesForDeletion");
    
    public static final ServiceMethod RESTART_DELETION_RULES = new ServiceMethod(NAME, "restartDeletionRules");

    public static final ServiceMethod DELETE_DELETION_RULES = new ServiceMethod(NAME, "deleteDeletionRules");
    
}
