package com.sytavia.sedna.client.model;

import java.util.List;
import java.util.Set;

/**
 * Holds data stores, fulltext settings, retention, deletion and audit settings of one repository,
 * each mostly as an id plus a resolved object.
 */
public interface ContentRepository extends BaseContentRepository<InformationObjectType>, StorableObject {

	/**
	 * The add methods take objects; the matching getters return lists of objects or ids.
	 */
	void addCompoundEntityType(CompoundEntityType compoundEntityType);

	/**
	 * Added stores appear in getDataStores, whose ids are listed by getDataStoreIds.
	 */
	void addDataStore(DataStore dataStore);

	void addDocumentType(DocumentType documentType);

	/**
	 * Pairs with setAIPActivated; the AIP data store is read both as an object and as an id below.
	 */
	AIPStatus getAIPActivated();

	/**
	 * Resolves the store named by getAIPDataStoreId.
	 */
	DataStore getAIPDataStore();

	String getAIPDataStoreId();

	String getBlobTablespaceName();

	List<String> getDataStoreIds();

	List<DataStore> getDataStores();

	/**
	 * Object form of getDefaultDataStoreId; only the id has a setter.
	 */
	DataStore getDefaultDataStore();

	String getDefaultDataStoreId();

	/**
	 * @return the fulltextCountry
	 */
	String getFulltextCountry();

	/**
	 * Pairs with setFulltextEngine.
	 */
	FulltextEngine getFulltextEngine();

	/**
	 * @return the fulltextLanguage
	 */
	String getFulltextLanguage();

	/**
	 * ContentRepository only.
	 * @return the fulltextPartitioningRules
	 */
	List<String> getFulltextPartitioningRules();

	/**
	 * ContentRepository only.
	 * 
	 * @return the fulltextDocCount
	 */
	FulltextDocCount getFulltextDocCount();

	/**
	 * ContentRepository only.
	 * @return the fulltextOptions
	 */
	Set<FulltextOption> getFulltextOptions();

	/**
	 * ContentRepository only.
	 * @return the fulltextServer
	 */
	FulltextServer getFulltextServer();

	/**
	 * @return the fulltextServerId
	 */
	String getFulltextServerId();
	
	/**
	 * @param fulltextServer the new FulltextServer
	 */
	void setFulltextServer(FulltextServer fulltextServer);

	/**
	 * Separate from the general and blob tablespace names, each with its own setter.
	 */
	String getIndexTablespaceName();

	/**
	 * Read-only in this interface.
	 */
	List<String> getPartitionIds();

	/**
	 * Object form of getPrimaryDataStoreId; the setter below takes the id.
	 */
	DataStore getPrimaryDataStore();

	String getPrimaryDataStoreId();

	/**
	 * Get the replication policies for this CR
	 * 
	 * @see ContentRepository#getReplicationPolicyIds
	 * 
	 * @return a List of ReplicationPolicy objects assigned to this ContentRepository
	 * 
	 */
	List<ReplicationPolicy> getReplicationPolicies();

	/**
	 * Get the replication policies for this CR
	 * 
	 * @see ContentRepository#getReplicationPolicies
	 * 
	 * @return a List of ids (Strings) which point to ReplicationPolicy objects
	 * 
	 */
	List<String> getReplicationPolicyIds();

	/**
	 * The general tablespace name; blob and index tablespaces are set separately.
	 */
	String getTablespaceName();

	/**
	 * @return the checkForDiscoverPermission
	 */
	boolean isCheckForDiscoverPermission();

	/**
	 * Read by isRepositoryForPrimaryParentObjectUpdatable, as its comment describes.
	 */
	boolean isInternal();

	/**
	 * Pairs with getAIPActivated.
	 */
	void setAIPActivated(AIPStatus aipActivated);

	void setAIPDataStoreId(String aipDataStoreId);

	void setBlobTablespaceName(String blobTablespaceName);

	/**
	 * Sets the id that getDefaultDataStore resolves.
	 */
	void setDefaultDataStoreId(String defaultId);

	/**
	 * ContentRepository only.
	 * 
	 * @param fulltextEngine the fulltextEngine to set
	 */
	void setFulltextEngine(FulltextEngine fulltextEngine);

	/**
	 * @param fulltextLanguage the fulltextLanguage to set
	 */
	void setFulltextLanguage(String fulltextLanguage);

	/**
	 * CR only.
	 * 
	 * @param fulltextPartitioningRules the fulltextPartitioningRules to set
	 * 
	 * @see StorableObjectFactory#PROPERTYCQLROUTINE
	 */
	void setFulltextPartitioningRules(List<String> fulltextPartitioningRules);

	/**
	 * ContentRepository only.
	 * @param fulltextDocCount the fulltextDocCount to set
	 * @see #getFulltextDocCount()
	 */
	void setFulltextDocCount(FulltextDocCount fulltextDocCount);

	/**
	 * ContentRepository only.
	 * @param options the options to set
	 */
	void setFulltextOptions(Set<FulltextOption> options);

	void setIndexTablespaceName(String indexTablespaceName);

	/**
	 * Sets the id that getPrimaryDataStore resolves.
	 */
	void setPrimaryDataStoreId(String primaryDataStoreId);

	void setTablespaceName(String tablespaceName);
	/**
	 * Pairs with getRetentionMode below.
	 */
	void setRetentionMode(RetentionMode mode);
	/**
	 * @return the retentionMode
	 */
	RetentionMode getRetentionMode();

	/**
	 * @return {@code true} to skip sending notification to agents
	 * Default value {@code false}
	 */
	boolean isDenyAgentTrigger();
	/**
	 * Setter for {@code denyAgentTrigger} property. By default an additional subscription {@link EventType#OBJECT_VOID} will be created for the repository on sending this specifier as
	 * true. If an subscription for this event already exists the value will be set to false. If set to false an existing subscription for that event will not been deleted. If set to
	 * true again the property notification status will be changed to active. Default value {@code false}. Requires a connection using a session on level at least {@code SESSION_LEVEL_5}.
	 * 
	 * @param denyAgentTrigger
	 *            New value of property. true if notification is disabled.
	 */
	void setDenyAgentTrigger(boolean denyAgentTrigger);
	/**
	 * Separate from isDenyAgentTrigger, with its own setter.
	 */
	boolean isDenyObjectSubscriptions();
	void setDenyObjectSubscriptions(boolean denyObjectSubscriptions);

	/**
	 * Returns whether retrieval of contents from this CR is cached.
	 * 
	 * @return true if content caching is allowed.
	 */
	boolean isCachingAllowed();
	
	/**
	 * Enables or disables caching of the contents of this CR.
	 * 
	 * @param cachingAllowed true if retrieving contents shall be cached.
	 */
	void setCachingAllowed(boolean cachingAllowed);

	/**
	 * Getter for {@code ContentRepository}.{@code LogModificationStatus} property.<br/>
	 * For more information please read the javadoc of {@link ContentRepository#setLogModificationsStatus(LogModificationsStatus)}.
	 * 
	 * @return the used {@code ContentRepository}.{@code LogModificationStatus} depending on the {@link LogModificationsStatus} setting of the {@link ProcessInstance}.
	 */
	LogModificationsStatus getLogModificationsStatus();
	/** 
	 * Depending on the value of this content repository attribute, this method only allows adding, removing or modifying 
	 * document locators belonging to the underlying content repository. 
	 * @param logModificationStatus <ul>
	 * 			<li> To {@link LogModificationsStatus#ALL ALL} activate the Modification Steps in general</li>
	 * 			<li> To {@link LogModificationsStatus#NONE NONE} deactivate the Modification Steps</li>
	 * 			<li> To {@link LogModificationsStatus#IDENTICAL IDENTICAL} to synchronize the Modification Steps with the ProcessInstance</li>
	 * 		 </ul>
	 * @see ProcessInstance#setLogModificationsStatus(LogModificationsStatus)
	 */
	void setLogModificationsStatus(LogModificationsStatus logModificationStatus);

	/**
	 * Will yield the ID of the repository where primary parent entities of this source repository have to reside in.
	 * If this value is null the primary parent entities of this repository are not restricted regarding the primary 
	 * parent entities repository. 
	 * But if the value is non-null an additional read only permission must be satisfied by the primary parent of the 
	 * document(s) of this source repository. This permission is equivalent with {@code Permit.Type.FOLDER_NODE_READ_ONLY}
	 * for the repository specified by the value of this property.
	 * 
	 * @return The target repository ID to be checked when using this repository as source and assigning a primary parent, or null.
	 * 
	 * @see Permit#getNArgument()
	 * @see Permit.Type#FOLDER_NODE_READ_ONLY
	 */
	String getRepositoryIdForPrimaryParentObjects();

	/**
	 * Sets by id; the next setter takes the repository object for the same property.
	 */
	void setRepositoryIdForPrimaryParentObjects(String repositoryIdForPrimaryParentObjects);

	/**
	 * Object form of the id setter above; both address the primary parent repository read by
	 * getRepositoryIdForPrimaryParentObjects.
	 */
	void setRepositoryForPrimaryParentObjects(ContentRepository repositoryForPrimaryParentObjects);

	/**
	 * @see #getRepositoryIdForPrimaryParentObjects()
	 */
	ContentRepository getRepositoryForPrimaryParentObjects();

	/**
	 * Gets the ids of the currently used source repositories.
	 */
	Set<String> getUsedSourceRepositoryIds();

	/**
	 * Gets the currently used source repositories.
	 */
	Set<ContentRepository> getUsedSourceRepositories();

	/**
	 * Getter for property {@code maxConcurrentDeletionRules}.  
	 * 
	 * If a content repository is suspended, this property defines how many background processes of this CR may be set to IN_PROGRESS status at the same time.
	 * 
	 * @return the maxConcurrentDeletionRules
	 */
	int getMaxConcurrentDeletionRules();

	/**
	 * Setter for property {@code maxConcurrentDeletionRules}.
	 * 
	 * @param maxConcurrentDeletionRules the maxConcurrentDeletionRules to set
	 * @see #getMaxConcurrentDeletionRules()
	 */
	void setMaxConcurrentDeletionRules(int maxConcurrentDeletionRules);

	/**
	 * Indicate if the repository of primary parent objects is updatable or not.
	 * 
	 * Note that return updatable is combined with {@link #isInternal()} return true 
	 * because user can change the repository id to a another content repository in the framework but never use it.
	 * 
	 * @return true if the repository of primary parent objects is updatable otherwise return false.
	 */
	boolean isRepositoryForPrimaryParentObjectUpdatable();

	/**
	 * @return the privilegedDeleteMode
	 */
	PrivilegedDeleteMode getPrivilegedDeleteMode();

	/**
	 * @param privilegedDeleteMode the privilegedDeleteMode to set
	 */
	void setPrivilegedDeleteMode(PrivilegedDeleteMode privilegedDeleteMode);

	/**
	 * To check audit deletion status configuration for this content repository.
	 * 
	 * @see #setAuditDeletionStatus(AuditDeletionStatus)
	 * @return {@link AuditDeletionStatus#ENABLED} if delete audit in this content repository is enabled or
	 * 			{@link AuditDeletionStatus#DISABLED} or
	 * 			{@link AuditDeletionStatus#USING_SYSTEM_DEFAULT}
	 */
	AuditDeletionStatus getAuditDeletionStatus();

	/**
	 * To enable or disable delete object audit in this content repository 
	 * regardless of audit delete object configuration for the entire system in the client customer. 
	 * Setting this status to {@link AuditDeletionStatus#ENABLED} will activate audit delete object 
	 * for all deleted objects in this content repository 
	 * in addition to the internal records deletion timeslice deletion agents.
	 * <br/>
	 * Setting this status to {@link AuditDeletionStatus#USING_SYSTEM_DEFAULT} 
	 * will follow audit delete object configuration for the entire system in the client customer.
	 * </br>
	 * Setting this status to {@link AuditDeletionStatus#DISABLED} will deactivate delete audit 
	 * for all deleted objects in this content repository regardless of audit delete object configuration for the entire system in the client customer.
	 * <br/>
	 * Hint: {@link AuditDeletionStatus#USING_SYSTEM_DEFAULT} is default value for this property.  
	 *
	 * @see #getAuditDeletionStatus()
	 * @param auditDeletionStatus {@link AuditDeletionStatus#ENABLED} if delete audit in this content repository is enabled or
	 * {@link AuditDeletionStatus#DISABLED} or
	 * {@link AuditDeletionStatus#USING_SYSTEM_DEFAULT}
	 */
	void setAuditDeletionStatus(AuditDeletionStatus auditDeletionStatus);

	/**
	 * Activates or deactivates the hash search.
	 * 
	 * @param hashSearchEnabled true if the hash search is activated or false.
	 */
	void setHashSearchActivated(boolean hashSearchEnabled);

	/**
	 * Pairs with setHashSearchActivated.
	 */
	boolean isHashSearchActivated();

	
}
