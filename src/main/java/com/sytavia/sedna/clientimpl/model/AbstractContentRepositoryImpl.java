/*
 * Client-side model of a content repository, wrapping a transfer object of type T that the
 * superclass holds as dto. Scalar settings are read from and written to dto fields, or to named
 * additional properties such as "cr_ft_doccount". Many setters then call setDirtyFlag so the
 * change is recorded on the DTO. Id lists are copied once, at construction, into unmodifiable
 * lists. The lazy getters check session validity, resolve those ids through the session's storage,
 * replication and schema services, and rethrow any ServiceException as
 * LazyInitializationFailedException.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.agentexecutionservice.AgentExecutionService;
import com.sytavia.sedna.client.exception.InvalidSessionException;
import com.sytavia.sedna.client.exception.LazyInitializationFailedException;
import com.sytavia.sedna.client.exception.ServiceException;
import com.sytavia.sedna.client.model.AIPStatus;
import com.sytavia.sedna.client.model.AuditDeletionStatus;
import com.sytavia.sedna.client.model.ContentRepository;
import com.sytavia.sedna.client.model.ContentRepositoryMetaType;
import com.sytavia.sedna.client.model.ContentRepositoryType;
import com.sytavia.sedna.client.model.DataStore;
import com.sytavia.sedna.client.model.FulltextDocCount;
import com.sytavia.sedna.client.model.FulltextEngine;
import com.sytavia.sedna.client.model.FulltextOption;
import com.sytavia.sedna.client.model.FulltextServer;
import com.sytavia.sedna.client.model.InformationObjectType;
import com.sytavia.sedna.client.model.LogModificationsStatus;
import com.sytavia.sedna.client.model.PrivilegedDeleteMode;
import com.sytavia.sedna.client.model.ReplicationPolicy;
import com.sytavia.sedna.client.model.RetentionMode;
import com.sytavia.sedna.client.schemaservice.SchemaService;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.clientimpl.messages.ErrorMessages;
import com.sytavia.sedna.clientimpl.util.SEDNAUtilsImpl;
import com.sytavia.sedna.services.transfer.xf.types.ContentRepositoryData;
import com.sytavia.sedna.services.transfer.xf.types.ModifiableData;

import de.sytavia.doxis4.commons.utils.CommonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class AbstractContentRepositoryImpl<T extends ContentRepositoryData> extends  AbstractRepositoryImpl<T, InformationObjectType> implements ContentRepositoryInt {

	private static final long serialVersionUID = -5044012099012554140L;

	/**
	 * Snapshot of dto.getPossibleDataStoresIds() taken in initializeCollections. It is never null
	 * (empty when the DTO has no ids), it cannot be modified, and it does not follow later changes
	 * to the DTO.
	 */
	private List<String> dataStoreIds;

	private List<String> replicationPolicyIds;

	private List<String> partitionIds;

	/**
	 * Kept only on this object: it is not written to the DTO, and setSecurityObjectTypeId does not
	 * mark anything dirty.
	 */
	private String securityObjectTypeId;
	
	/****************************************************************
	 **                     Konstruktoren
	 ****************************************************************/

	
	public AbstractContentRepositoryImpl(SEDNASessionBean session, T contentRepositoryData)
	{
		super(session, contentRepositoryData);
		// Runs after super so that dto is already assigned; the id-list fields are only valid from
		// this point on.
		initializeCollections();
	}

	/****************************************************************
	 **                     Zugriffsmethoden
	 ****************************************************************/

	
	@Override
	public AIPStatus getAIPActivated()
	{
		// Always reports NAC, whatever the DTO holds.
		return AIPStatus.NAC; // internal purpose only
	}

	@Override
	public DataStore getAIPDataStore()
	{
		return null;
	}

	@Override
	public String getAIPDataStoreId()
	{
		return null;
		
		// internal purpose only
	}

	public String getBlobTablespaceName()
	{
		return dto.getBlobTablespaceName();
	}

	@Override
	public List<String> getDataStoreIds()
	{
		return dataStoreIds;
	}

	@Override
	public List<DataStore> getDataStores() throws InvalidSessionException
	{
		// Each id is resolved with a separate findDataStore call, in list order. Results are not
		// filtered for null, unlike in getReplicationPolicies. A ServiceException on any id
		// abandons the whole list.
		List<DataStore> dataStores = new ArrayList<DataStore>();
		checkSessionValidity();
		try
		{
			if (getDataStoreIds()!= null)
				for (String id : getDataStoreIds())
					dataStores.add(getSEDNASession().getStorageService().findDataStore(id));

			return dataStores;
		}
		catch (ServiceException e) {
			throw new LazyInitializationFailedException(e.getMessage(), e);
		}
	}

	@Override
	public DataStore getDefaultDataStore() throws InvalidSessionException
	{
		DataStore dataStore = null;
		checkSessionValidity();
		try
		{
			// No default data store id gives null without a service call.
			if (getDefaultDataStoreId()!= null)
				dataStore = getSEDNASession().getStorageService().findDataStore(getDefaultDataStoreId());
			return dataStore;
		}
		catch (ServiceException e) {
			throw new LazyInitializationFailedException(e.getMessage(), e);
		}
	}

	@Override
	public String getDefaultDataStoreId()
	{
		return dto.getDefaultDataStoreId();
	}

	
	@Override
	public String getFulltextCountry()
	{
		return dto.getFulltextCountry();
	}

	@Override
	public FulltextEngine getFulltextEngine() {
		// A null engine name in the DTO reads as NONE; setFulltextEngine stores NONE back as null,
		// so the pair round-trips. Any other name goes through Enum.valueOf, which throws
		// IllegalArgumentException if the name matches no constant.
		String ftEngine = dto.getFulltextEngine();
		if (ftEngine == null) {
			return FulltextEngine.NONE;
		}
		else {
			return FulltextEngine.valueOf(ftEngine);
		}
	}


	@Override
	public String getFulltextLanguage() {
		return dto.getFulltextLanguage();
	}
	
	public List<String> getFulltextPartitioningRules() {
		// Partitioning rules, document count and options are kept as additional properties under
		// fixed keys rather than as DTO fields; the matching setters write to the same keys.
		return dto.getAdditionalPropertyList("cr_ft_partrule", String.class);
	}
	
	public FulltextDocCount getFulltextDocCount() {
		// Falls back to LITTLE when the property is absent.
		return dto.getAdditionalPropertySingleValue("cr_ft_doccount", FulltextDocCount.class, FulltextDocCount.LITTLE);
	}

	public Set<FulltextOption> getFulltextOptions() {
		return dto.getAdditionalPropertySet("cr_ft_options", FulltextOption.class);
	}
	
	@Override
	public FulltextServer getFulltextServer() throws InvalidSessionException
	{
		FulltextServer server = null;
		checkSessionValidity();
		try
		{
			// Same lazy pattern as getDefaultDataStore: no id means null, without a lookup.
			if(getFulltextServerId()!= null)
				server = getSEDNASession().getStorageService().findFullTextServer(getFulltextServerId());
			return server;
		}
		catch (ServiceException e) {
			throw new LazyInitializationFailedException(e.getMessage(), e);
		}
	} 


	@Override
	public String getFulltextServerId()
	{
		return dto.getFulltextServerId();
	}

	@Override
	public String getIndexTablespaceName()
	{
		return dto.getIndexTablespaceName();
	}

	@Override
	public List<InformationObjectType> getInformationObjectTypes() throws InvalidSessionException {

		checkSessionValidity();
		SEDNASessionBean session = getSEDNASession();
		
		try
		{
			// Second guard after checkSessionValidity, so a missing session bean fails with
			// InvalidSessionException rather than a NullPointerException further down.
			if( null == session )
			{
				throw new InvalidSessionException(ErrorMessages.getString("Model.sessionNotSet"));
			}
			
			// Sets remove duplicates on both sides. For example, ids ["a", "a", null] collapse to
			// {"a"} after the null is removed, so at most one lookup per distinct id. The returned
			// list's order is whatever the HashSet yields.
			Set<InformationObjectType> informationObjectTypes = new HashSet<InformationObjectType>();
			Set<String> ids = new HashSet<String>();
			
			final List<String> tmpIds = getInformationObjectTypeIds();
			if( tmpIds != null && !tmpIds.isEmpty() )
			{
				ids.addAll( tmpIds );
				ids.remove(null);
			}
			
			if( !ids.isEmpty() )
			{
				// The branch is chosen by server version. Servers older than 2.4 get one lookup
				// chain per id; newer ones get a single bulk call.
				if( !session.isServerVersionGreaterOrEqual_2_4() )
				{
					// Older servers: resolve each id against the individual type services in turn
					for (String id : ids) 
					{
						SchemaService schemaService = session.getSchemaService();
						AgentExecutionService agentService = session.getAgentExecutionService();
						
						InformationObjectType t;
                		// The short-circuit order sets precedence. An id is tried as a compound
                		// entity type, then a document type, then an information object type, then
                		// an agent definition. The first non-null match wins, and ids matching
                		// none are silently dropped.
                		if((t = session.getRelationshipService().findCompoundEntityType(id)) != null || (t = schemaService.findDocumentType(id)) != null ||
                				(t = schemaService.findInformationObjectType(id)) != null || (t = agentService.findAgentDefinition(id)) != null) {
                			informationObjectTypes.add(t);
                		}
					}
				}
				else 
				{
					// A null or empty map adds nothing, so the result is then an empty list, not
					// null.
					Map<String, InformationObjectType> map = session.getSchemaService().findAllInformationObjectTypesV2(ids);
					
					if( null != map && !map.isEmpty() )
					{
						informationObjectTypes.addAll( map.values() );
					}
				}
			}
			
			return new ArrayList<InformationObjectType>(informationObjectTypes);
		}
		catch (ServiceException e) {
			throw new LazyInitializationFailedException(e.getMessage(), e);
		}
	} 

	public List<String> getPartitionIds()
	{
		return partitionIds;
	}

	@Override
	public DataStore getPrimaryDataStore() throws InvalidSessionException
	{
		DataStore dataStore = null;
		checkSessionValidity();
		try
		{
			// No primary data store id gives null without a lookup.
			if(getPrimaryDataStoreId()!= null)
				dataStore = getSEDNASession().getStorageService().findDataStore(getPrimaryDataStoreId());
			return dataStore;
		}
		catch (ServiceException e) {
			throw new LazyInitializationFailedException(e.getMessage(), e);
		}
	} 

	@Override 
	public String getPrimaryDataStoreId()
	{
		// Uses getDTO() rather than the dto field, as setPrimaryDataStoreId does too.
		return getDTO().getPrimaryDataStoreId();
	}


	@Override
	public List<ReplicationPolicy> getReplicationPolicies() throws InvalidSessionException
	{
		List<ReplicationPolicy> policies = new ArrayList<ReplicationPolicy>();
		checkSessionValidity();
		try
		{
			if (getReplicationPolicyIds()!= null)
				for (String id : getReplicationPolicyIds()) {
					ReplicationPolicy replicationPolicy = getSEDNASession().getReplicationService().findReplicationPolicy(id);
					// Policies the service cannot find come back null and are skipped, so the
					// result can be shorter than getReplicationPolicyIds().
					if (replicationPolicy!=null)
						policies.add(replicationPolicy);
				}
			return policies;
		}
		catch (ServiceException e) {
			throw new LazyInitializationFailedException(e.getMessage(), e);
		}
	}

	public List<String> getReplicationPolicyIds()
	{
		return replicationPolicyIds;
	}

	public String getSecurityObjectTypeId()
	{
		return securityObjectTypeId;
	}
	
	@Override
	public String getTablespaceName()
	{
		return dto.getTablespaceName();
	}

	@Override
	public boolean isCheckForDiscoverPermission()
	{
		return dto.getCheckForDiscoverPermission();
	}

	@Override
	public boolean isInternal() {
		return dto.isInternal();
	}

	@Override
	public void setInternal(boolean internal) {
		// transportOnly() runs before the value is written. Unlike most setters here, no dirty
		// flag is set afterwards.
		transportOnly();
		dto.setInternal(internal);
	}

	@Override
	public void setAIPActivated(AIPStatus aipActivated) {
		// internal purpose only
		dto.setAipActivated(com.sytavia.sedna.base.repository.AIPStatus.NAC);		
		// The argument is not stored; the DTO always receives NAC and is then marked dirty.
		setDirtyFlag((ModifiableData) dto);
	}

	@Override
	public void setAIPDataStoreId(String aipDataStoreId) {
		// internal purpose only
		dto.setAipDataStoreId(null);
		setDirtyFlag((ModifiableData) dto);
	}

	@Override
	public void setBlobTablespaceName(String tablespaceName)
	{
		dto.setBlobTablespaceName(tablespaceName);
		setDirtyFlag((ModifiableData) dto);
	}

	@Override
	public void setDefaultDataStoreId(String defaultDataStoreId) {
		dto.setDefaultDataStoreId(defaultDataStoreId);
		setDirtyFlag((ModifiableData) dto);
	}

	@Override
	public void setFulltextEngine(FulltextEngine fulltextEngine)
	{
		// NONE is stored as null so that getFulltextEngine maps it back to NONE; any other engine
		// is stored by its enum name.
		if (fulltextEngine == FulltextEngine.NONE) {
			dto.setFulltextEngine(null);
		}
		else {
			dto.setFulltextEngine(fulltextEngine.toString());
		}
		setDirtyFlag((ModifiableData) dto);
		
	}

	@Override
	public void setFulltextDocCount(FulltextDocCount ftDocCount) {
		// Each additional-property setter in this block writes through setAdditionalProperty and
		// then marks the DTO dirty.
		setAdditionalProperty("cr_ft_doccount", ftDocCount);		
		setDirtyFlag((ModifiableData) this.dto);
	}
	
	public void setFulltextPartitioningRules(List<String> fulltextPartitioningRules) {
		setAdditionalProperty("cr_ft_partrule", fulltextPartitioningRules);
		setDirtyFlag((ModifiableData) dto);		
	}
	
	public void setFulltextOptions(Set<FulltextOption> fulltextOptions) {
		setAdditionalProperty("cr_ft_options", fulltextOptions);
		setDirtyFlag((ModifiableData) dto);		
	}
	
	@Override
	public void setFulltextLanguage(String language) {
		dto.setFulltextLanguage(language);
		setDirtyFlag((ModifiableData) dto);
	}

	@Override
	public void setFulltextServer(FulltextServer fulltextServer){
		// Only the server's SednaId is stored; a null server clears the id.
		dto.setFulltextServerId(fulltextServer != null ? fulltextServer.getSednaId() : null);
		setDirtyFlag((ModifiableData) dto);
	}


	@Override
	public void setIndexTablespaceName(String tablespaceName)
	{
		dto.setIndexTablespaceName(tablespaceName);
		setDirtyFlag((ModifiableData) dto);	
	}
	
	@Override
	public void setPrimaryDataStoreId(String primaryDataStoreId) {
		getDTO().setPrimaryDataStoreId(primaryDataStoreId);
		setDirtyFlag((ModifiableData) getDTO());
	}

	public void setSecurityObjectTypeId(String securityObjectTypeId)
	{
		this.securityObjectTypeId = securityObjectTypeId;
	}

	@Override
	public void setTablespaceName(String tablespaceName)
	{
		dto.setTablespaceName(tablespaceName);
		setDirtyFlag((ModifiableData) dto);
	}

	/**
	 * Copies the DTO's id arrays into fresh lists; a null array yields an empty list. Only the
	 * data store, partition and replication policy lists are kept, each wrapped in
	 * UnmodifiableList.
	 */
	protected void initializeCollections() {

		String[] ids = dto.getAttributeDefinitionIds();
		List<String> theAttrDefIds = new ArrayList<String>();
		if (ids != null)
			Collections.addAll(theAttrDefIds, ids);


		ids = dto.getPossibleDataStoresIds();
		List<String> theDataStoreIds = new ArrayList<String>();
		if (ids != null)
			Collections.addAll(theDataStoreIds, ids);

		this.dataStoreIds =  new UnmodifiableList<String>(theDataStoreIds);

		ids = dto.getInformationObjectTypeIds();

		List<String> theInfoObjectTypeIds = new ArrayList<String>();
		if (ids != null)
			Collections.addAll(theInfoObjectTypeIds, ids);


		ids = dto.getPartitionIds();
		List<String> thePartitionIds = new ArrayList<String>();
		if (ids != null)
			Collections.addAll(thePartitionIds, ids);


		this.partitionIds =  new UnmodifiableList<String>(thePartitionIds);


		ids = dto.getReplicationPolicyIds();
		List<String> theReplicationPolicyIds = new ArrayList<String>();
		if (ids != null)
			Collections.addAll(theReplicationPolicyIds, ids);
		this.replicationPolicyIds =  new UnmodifiableList<String>(theReplicationPolicyIds);

	}

	@Override
	public RetentionMode getRetentionMode() {
		// The DTO's value and the client enum are different types; CommonUtils.safeValueOf
		// converts between them, and setRetentionMode converts the other way.
		return CommonUtils.safeValueOf(RetentionMode.class, dto.getRetentionMode());
	}

	@Override
	public void setRetentionMode(RetentionMode retentionMode) {
		dto.setRetentionMode(
				CommonUtils.safeValueOf(com.sytavia.sedna.base.retention.RetentionMode.class, retentionMode));
		setDirtyFlag((ModifiableData) dto);
	}

	@Override
	public boolean isDenyAgentTrigger() {
		// Absent property reads as false; the same default applies to isDenyObjectSubscriptions
		// and isHashSearchActivated, while isCachingAllowed defaults to true.
		return dto.getAdditionalPropertySingleValue("cr_deny_agent_trigger", Boolean.class, Boolean.FALSE);
	}

	@Override
	public void setDenyAgentTrigger(boolean denyAgentTrigger) {
		setAdditionalProperty("cr_deny_agent_trigger", denyAgentTrigger);
		setDirtyFlag((ModifiableData) dto);
	}

	@Override
	public boolean isDenyObjectSubscriptions() {
		return dto.getAdditionalPropertySingleValue("cr_deny_obj_subscr", Boolean.class, Boolean.FALSE);	
	}

	@Override
	public void setDenyObjectSubscriptions(boolean denyObjectSubscriptions) {
		setAdditionalProperty("cr_deny_obj_subscr", denyObjectSubscriptions);
		setDirtyFlag((ModifiableData) dto);
	}

	@Override
	public ContentRepositoryMetaType getMetaType() {
		// No default is given here, unlike the Boolean getters; getType, getPrivilegedDeleteMode
		// and getAuditDeletionStatus follow the same pattern.
		return dto.getAdditionalPropertySingleValue("cr_meta_type", ContentRepositoryMetaType.class);
	}

	@Override
	public void setMetaType(ContentRepositoryMetaType metaType) {
		setAdditionalProperty("cr_meta_type", metaType);
		setDirtyFlag((ModifiableData) dto);
	}

	
	@Override
	public ContentRepositoryType getType() {
		return dto.getAdditionalPropertySingleValue("cr_type", ContentRepositoryType.class);
	}
	
	@Override
	public boolean isCachingAllowed() {
        return dto.getAdditionalPropertySingleValue("cr_caching_allowed", Boolean.class, Boolean.TRUE);	
	}
	
	@Override
	public void setCachingAllowed(boolean allowed) {
		setAdditionalProperty("cr_caching_allowed", allowed);
		setDirtyFlag((ModifiableData) dto);
	}

	@Override
	public LogModificationsStatus getLogModificationsStatus() {
		// Absent property reads as NONE.
		return dto.getAdditionalPropertySingleValue("cr_log_mod_status", LogModificationsStatus.class, LogModificationsStatus.NONE);	
	}

	@Override
	public void setLogModificationsStatus(LogModificationsStatus logModificationsStatus) {
		setAdditionalProperty("cr_log_mod_status", logModificationsStatus);
		setDirtyFlag((ModifiableData) dto);
	}

	@Override
	public String getRepositoryIdForPrimaryParentObjects() {
		return dto.getAdditionalPropertySingleValue("cr_primary_parent_cr", String.class);	
	}

	@Override
	public void setRepositoryIdForPrimaryParentObjects(String contentRepositoryId) {
		// Writes through dto.setAdditionalPropertyWithNullValues instead of setAdditionalProperty,
		// the only setter here that does; setRepositoryForPrimaryParentObjects passes null here
		// when given no repository.
		dto.setAdditionalPropertyWithNullValues("cr_primary_parent_cr", contentRepositoryId, null);
		setDirtyFlag((ModifiableData) dto);
	}
		
	@Override
	public ContentRepository getRepositoryForPrimaryParentObjects() throws InvalidSessionException {
		checkSessionValidity();
		
		String contentRepositoryId = getRepositoryIdForPrimaryParentObjects();
		// The id read from the property is passed on as is; loadContentRepository makes no null
		// check of its own before calling SEDNAUtilsImpl.findContentRepository.
		return loadContentRepository(contentRepositoryId);
	}

	private ContentRepository loadContentRepository(String contentRepositoryId) {
		try {
			return SEDNAUtilsImpl.findContentRepository(getSEDNASession(), contentRepositoryId);
		} catch (ServiceException e) {
			// Rethrows like the other lazy getters, so callers only see the unchecked
			// LazyInitializationFailedException.
			throw new LazyInitializationFailedException(e.getMessage(), e);
		}
	}
	
	public Set<String> getUsedSourceRepositoryIds() {
		return dto.getAdditionalPropertySet("cr_used_source_cr", String.class);
	}
	
	public Set<ContentRepository> getUsedSourceRepositories() throws InvalidSessionException {
		checkSessionValidity();
		
		// Repositories that are not found come back null and are skipped, so the set can be
		// smaller than the id set. A ServiceException on any id aborts the whole loop.
		Set<ContentRepository> contentRepositories = new HashSet<ContentRepository>();
		
		Set<String> contentRepositoryIds = getUsedSourceRepositoryIds();
		
		if(contentRepositoryIds != null) {
			for (String contentRepositoryId : contentRepositoryIds) {	
				ContentRepository contentRepository = loadContentRepository(contentRepositoryId);
				if(contentRepository != null) {
					contentRepositories.add(contentRepository);
				}
			}
		}
		return contentRepositories;
	}

	@Override
	public void setRepositoryForPrimaryParentObjects(ContentRepository contentRepository) {
		// Stores the repository's SednaId through setRepositoryIdForPrimaryParentObjects, which
		// also marks the DTO dirty.
		setRepositoryIdForPrimaryParentObjects(contentRepository != null ? contentRepository.getSednaId() : null);
	}
	
	@Override
	public int getMaxConcurrentDeletionRules() throws InvalidSessionException {
		// Absent property reads as 0.
		return this.dto.getAdditionalPropertySingleValue("cr_max_deletion_rules", Integer.class, Integer.valueOf(0));
	}

	@Override
	public void setMaxConcurrentDeletionRules(int maxConcurrentDeletionRules) throws InvalidSessionException {
		// This setter and the three below write the additional property but, unlike the setters
		// above, call no setDirtyFlag.
		setAdditionalProperty("cr_max_deletion_rules", Integer.valueOf(maxConcurrentDeletionRules));
	}
	
	@Override
	public PrivilegedDeleteMode getPrivilegedDeleteMode() {
		return this.dto.getAdditionalPropertySingleValue("cr_privileged_delete_mode_cr", PrivilegedDeleteMode.class);
	}

	@Override
	public void setPrivilegedDeleteMode(PrivilegedDeleteMode privilegedDeleteMode) {
		setAdditionalProperty("cr_privileged_delete_mode_cr", privilegedDeleteMode);				
	}

	
	@Override
	public AuditDeletionStatus getAuditDeletionStatus() {
		return this.dto.getAdditionalPropertySingleValue("cr_audt_del_status", AuditDeletionStatus.class);
	}

	@Override
	public void setAuditDeletionStatus(AuditDeletionStatus status) {
		setAdditionalProperty("cr_audt_del_status", status);			
	}
	
	@Override
	public boolean isHashSearchActivated() {
		return this.dto.getAdditionalPropertySingleValue("cr_hashsearch_allowed", Boolean.class, Boolean.FALSE);		
	}
	
	@Override
	public void setHashSearchActivated(boolean hashSearchActivated) {
		setAdditionalProperty("cr_hashsearch_allowed", hashSearchActivated);
	}
	
}
