/*
 * Builds client-side storage model objects (content repositories, data stores, fulltext servers,
 * partitions, retrieval and storage profiles, storage systems) from caller arguments and returns
 * them to the caller. Most creators follow one order: check the create permission against a fixed
 * type id, fill a transfer DTO, wrap it in its Impl object bound to the shared session, validate
 * it, then set the create flag on the DTO. Short public overloads fill their missing arguments
 * with null or false and pass them down to a fuller overload. Validators are looked up lazily as
 * beans and cached in fields, guarded by the factory's own monitor.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.base.repository.AIPStatus;
import com.sytavia.sedna.client.exception.NoPermissionException;
import com.sytavia.sedna.client.factory.StorageFactory;
import com.sytavia.sedna.client.model.AuditDeletionStatus;
import com.sytavia.sedna.client.model.ContentRepository;
import com.sytavia.sedna.client.model.ContentRepositoryMetaType;
import com.sytavia.sedna.client.model.DataStore;
import com.sytavia.sedna.client.model.DataStoreType;
import com.sytavia.sedna.client.model.FulltextEngine;
import com.sytavia.sedna.client.model.FulltextServer;
import com.sytavia.sedna.client.model.LogModificationsStatus;
import com.sytavia.sedna.client.model.Partition;
import com.sytavia.sedna.client.model.PartitionStatus;
import com.sytavia.sedna.client.model.RetentionMode;
import com.sytavia.sedna.client.model.RetrievalProfile;
import com.sytavia.sedna.client.model.StorageProfile;
import com.sytavia.sedna.client.model.StorageSystem;
import com.sytavia.sedna.client.model.StorageSystemStatus;
import com.sytavia.sedna.clientimpl.model.validation.ContentRepositoryValidator;
import com.sytavia.sedna.clientimpl.model.validation.DataStoreValidator;
import com.sytavia.sedna.clientimpl.model.validation.FulltextServerValidator;
import com.sytavia.sedna.clientimpl.model.validation.PartitionValidator;
import com.sytavia.sedna.clientimpl.model.validation.RetrievalProfileValidator;
import com.sytavia.sedna.clientimpl.model.validation.StorageProfileValidator;
import com.sytavia.sedna.clientimpl.model.validation.StorageSystemValidator;
import com.sytavia.sedna.services.transfer.xf.types.ContentRepositoryData;
import com.sytavia.sedna.services.transfer.xf.types.DataStoreData;
import com.sytavia.sedna.services.transfer.xf.types.FulltextServerData;
import com.sytavia.sedna.services.transfer.xf.types.PartitionData;
import com.sytavia.sedna.services.transfer.xf.types.RetrievalProfileData;
import com.sytavia.sedna.services.transfer.xf.types.StorageProfileData;
import com.sytavia.sedna.services.transfer.xf.types.StorageSystemData;
import com.sytavia.sedna.services.transfer.xf.types.TOState;

import de.sytavia.doxis4.commons.utils.CommonUtils;

import java.util.Date;

import org.apache.commons.lang3.StringUtils;
import org.springframework.validation.Validator;

/**
 * The implementations for {@link StorageFactory} to create objects in the
 * storage package.
 * 
 */
public class StorageFactoryImpl extends CommonFactoryImpl implements
		StorageFactory {

	/**
	 * Each validator field stays null until its matching getter below first looks up the bean, so
	 * read these fields only through those getters.
	 */
	private Validator contentRepositoryValidator;

	private Validator dataStoreValidator;

	private Validator fulltextServerValidator;

	private Validator partitionValidator;

	private Validator storageSystemValidator;

	private Validator storageProfileValidator;;

	private Validator retrievalProfileValidator;

	@Override
	public ContentRepository createContentRepository(String name,
			String shortName, String namespaceId, String defaultDataStoreId,
			boolean checkDiscoverPermission, RetentionMode retentionMode)
			throws NoPermissionException {
		// Shortest overload: it adds skipUserInputValidation=false, so input is always validated
		// on this path.
		return createContentRepository(name, shortName, namespaceId,
				defaultDataStoreId, checkDiscoverPermission, retentionMode,
				false);
	}
	
	@Override
	public ContentRepository createContentRepository(String name,
			String shortName, String namespaceId, String defaultDataStoreId,
			boolean checkDiscoverPermission, RetentionMode retentionMode,
			boolean skipUserInputValidation) throws NoPermissionException {
		// Inserts null as securityObjectTypeId between namespaceId and defaultDataStoreId and
		// hands the call to the eight-argument overload.
		return createContentRepository(name, shortName, namespaceId, null, defaultDataStoreId
				, checkDiscoverPermission, retentionMode, skipUserInputValidation); 
	}

	@Override
	public ContentRepository createContentRepository(String name,
			String shortName, String namespaceId, String securityObjectTypeId,
			String defaultDataStoreId, boolean checkDiscoverPermission,
			RetentionMode retentionMode) throws NoPermissionException {
		// No fulltext settings, no label, no meta type and a null cachingAllowed are passed, so
		// those DTO fields keep their defaults; validation is not skipped.
		return createContentRepositoryInternal(name, shortName, namespaceId, securityObjectTypeId,
				defaultDataStoreId, null, null, null, null,
				checkDiscoverPermission, retentionMode, null, false, null, null);
	}

	/* (non-Javadoc)
	 * @see com.sytavia.sedna.client.factory.StorageFactory#createContentRepository(java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String, boolean, com.sytavia.sedna.client.model.RetentionMode, boolean)
	 */
	@Override
	public ContentRepository createContentRepository(String name,
			String shortName, String namespaceId, String securityObjectTypeId,
			String defaultDataStoreId, boolean checkDiscoverPermission,
			RetentionMode retentionMode, boolean skipUserInputValidation)
			throws NoPermissionException {
		// Same as the overload above, except the caller decides whether user-input validation
		// runs.
		return createContentRepositoryInternal(name, shortName, namespaceId, securityObjectTypeId,
				defaultDataStoreId, null, null, null, null,
				checkDiscoverPermission, retentionMode, null, skipUserInputValidation, null, null);
	}
	
	@Override
	public ContentRepository createContentRepository(String name,
			String shortName, String namespaceId, String securityObjectTypeId,
			String defaultDataStoreId, FulltextEngine fulltextEngine,
			String fulltextCountry, String fulltextLanguage,
			String fulltextServerId, boolean checkDiscoverPermission,
			RetentionMode retentionMode) throws NoPermissionException {
		// Fulltext settings are passed through; label is null and validation is always performed.
		return createContentRepositoryInternal(name, shortName, namespaceId,
				securityObjectTypeId, defaultDataStoreId, fulltextEngine,
				fulltextCountry, fulltextLanguage, fulltextServerId,
				checkDiscoverPermission, retentionMode, (String) null, false, null, null);
	}
	
	@Override
	public ContentRepository createContentRepository(String name,
			String shortName, String namespaceId, String securityObjectTypeId,
			String defaultDataStoreId, FulltextEngine fulltextEngine,
			String fulltextCountry, String fulltextLanguage,
			String fulltextServerId, boolean checkDiscoverPermission,
			RetentionMode retentionMode, String label)
			throws NoPermissionException {
		// Like the previous overload, but it also passes the label.
		return createContentRepositoryInternal(name, shortName, namespaceId,
				securityObjectTypeId, defaultDataStoreId, fulltextEngine,
				fulltextCountry, fulltextLanguage, fulltextServerId,
				checkDiscoverPermission, retentionMode, label, false, null, null);
	}
	
	@Override
	public ContentRepository createContentRepository(String name,
			String shortName, String namespaceId, String securityObjectTypeId,
			String defaultDataStoreId, FulltextEngine fulltextEngine,
			String fulltextCountry, String fulltextLanguage,
			String fulltextServerId, boolean checkDiscoverPermission,
			RetentionMode retentionMode, String label,
			boolean skipUserInputValidation, ContentRepositoryMetaType contentRepositoryMetaType, boolean cachingAllowed)
			throws NoPermissionException {
		// The primitive cachingAllowed is boxed here, so on this path the internal method always
		// applies it, unlike the other overloads, which pass null.
		return createContentRepositoryInternal(name, shortName, namespaceId,
				securityObjectTypeId, defaultDataStoreId, fulltextEngine,
				fulltextCountry, fulltextLanguage, fulltextServerId,
				checkDiscoverPermission, retentionMode, label, skipUserInputValidation, 
				contentRepositoryMetaType, cachingAllowed);
	}
	
	/**
	 * Every public createContentRepository overload ends here. Absent optional values arrive as
	 * null, and a null cachingAllowed means the repository's existing caching setting is left
	 * unchanged.
	 */
	private ContentRepository createContentRepositoryInternal(String name,
			String shortName, String namespaceId, String securityObjectTypeId,
			String defaultDataStoreId, FulltextEngine fulltextEngine,
			String fulltextCountry, String fulltextLanguage,
			String fulltextServerId, boolean checkDiscoverPermission,
			RetentionMode retentionMode, String label, boolean skipUserInputValidation,
			ContentRepositoryMetaType contentRepositoryMetaType, Boolean cachingAllowed)
			throws NoPermissionException {
		// The permission check runs before anything is built, so a denied caller gets no partly
		// built repository.
		checkCreatePermission(securityObjectTypeId,
				"00000003-0008-9000-0000-000000000008");
		// Calls a different five-argument helper whose argument order is namespaceId, name,
		// shortName, meta type, security type; keep that order when editing.
		ContentRepositoryImpl contentRepository = createContentRepository(
				namespaceId, name, shortName, contentRepositoryMetaType, securityObjectTypeId);
		ContentRepositoryData contentRepositoryData = contentRepository
				.getDTO();
		contentRepositoryData.setDefaultDataStoreId(defaultDataStoreId);
		contentRepositoryData.setFulltextCountry(fulltextCountry);
		contentRepositoryData
				.setCheckForDiscoverPermission(checkDiscoverPermission);
		
		// Each new repository starts with the AIP status NAC, whatever the caller passed.
		contentRepositoryData.setAipActivated(AIPStatus.NAC);
		
		// A null engine leaves the DTO's engine unset; otherwise the enum's toString form is
		// stored as a string.
		if (fulltextEngine != null) {
			contentRepositoryData.setFulltextEngine(fulltextEngine.toString());
		}
		contentRepositoryData.setFulltextLanguage(fulltextLanguage);
		contentRepositoryData.setFulltextServerId(fulltextServerId);
		// map the client retention mode onto the base retention mode
		contentRepositoryData.setRetentionMode(CommonUtils.safeValueOf(
				com.sytavia.sedna.base.retention.RetentionMode.class, retentionMode));
		// Label and caching are set on the wrapper object, not on the DTO directly, so they pass
		// through its own setters.
		contentRepository.setLabel(label);
		// Only the fifteen-argument public overload supplies a value here. For example, when
		// called with cachingAllowed=false the flag is set to false, while every other overload
		// passes null and skips this step.
		if(cachingAllowed != null) {
			contentRepository.setCachingAllowed(cachingAllowed.booleanValue());
		}
		// Validation runs after all fields are set, so the validator sees the finished repository.
		if (!skipUserInputValidation) {
			validateUserInput(getContentRepositoryValidator(),
					contentRepository, "contentRepository");
		}
		// The log-modifications and audit-deletion statuses are set only when the session reports
		// a server version of at least 3.0 and 4.1 respectively. For example, a 3.x server gets
		// the first status but not the second.
		if(session.isServerVersionGreaterOrEqual_3_0()) {
			contentRepository.setLogModificationsStatus(LogModificationsStatus.NONE);
		}
		if (session.isServerVersionGreaterOrEqual_4_1()) {
			contentRepository.setAuditDeletionStatus(AuditDeletionStatus.AFTER_ARCHIVING);
		}
		// The create flag is set last. If validation above throws, the flag is never set.
		SednaObjectImpl.setCreateFlag(contentRepositoryData);
		return contentRepository;
	}

	/* (non-Javadoc)
	 * @see com.sytavia.sedna.client.factory.StorageFactory#createMLModelContentRepository(java.lang.String)
	 */
	@Override
	public ContentRepository createMLModelContentRepository(String defaultDataStoreId) {
		// Uses the six-argument overload, so no security object type is passed, the
		// discover-permission check is off, and input validation runs. The method has no throws
		// clause, so a NoPermissionException from this call passes through as an unchecked
		// exception.
		ContentRepository result = this.createContentRepository("Machine Learning Model Repository"
				, "ML_MODEL_REP", "00000035-0001-9000-0000-000000000001"
				, defaultDataStoreId, false, RetentionMode.OPTIONAL_RETENTION_CONTROL);
		// The delegate chain passes a null label, so the label has to be set here afterwards.
		result.setLabel("Machine Learning Model Repository");
		result.setDenyAgentTrigger(true);
		result.setDenyObjectSubscriptions(true);
		final ContentRepositoryData contentRepositoryDTO = (ContentRepositoryData) result.getDTO();
		// The DTO id is replaced with a fixed value, so every call returns a repository carrying
		// the same id.
		contentRepositoryDTO.setId("00000035-0004-9000-0000-000000000001");
		contentRepositoryDTO.setInternal(true);
		return result;
	}

	@Override
	public DataStore createDataStore(String storageSystemId, String name,
			String securityObjectTypeId, String dbSelectorAtStorageSystem, DataStoreType type,
			boolean WORM, long lowWaterMark, long highWaterMark)
			throws NoPermissionException {
		// The same permission-check, fill, wrap, validate, flag sequence as for content
		// repositories, checked against its own fixed type id.
		this.checkCreatePermission(securityObjectTypeId,
				"00000003-0008-9000-0000-000000000009");
		DataStoreData impl = new DataStoreData();
		impl.setStorageSystemId(storageSystemId);
		impl.setName(name);
		impl.setDbSelectorAtStorageSystem(dbSelectorAtStorageSystem);
		// A null type leaves the DTO type unset. Otherwise the client enum is mapped to the base
		// enum by constant name, and Enum.valueOf throws IllegalArgumentException if the base enum
		// lacks that name.
		if(null != type) {
			impl.setType(com.sytavia.sedna.base.storage.DataStoreType.valueOf(type.name()));
		}
		// The WORM flag and both watermarks are stored exactly as given. No range or ordering
		// check between low and high happens in this method.
		impl.setWorm(WORM);
		impl.setLowWatermark(lowWaterMark);
		impl.setHighWatermark(highWaterMark);

		final DataStoreImpl dataStoreObject = new DataStoreImpl(session, impl);
		// The security object type lives on the wrapper, not the DTO, and is set before validation
		// so the validator sees it.
		dataStoreObject.setSecurityObjectTypeId(securityObjectTypeId);
		validateUserInput(getDataStoreValidator(), dataStoreObject, "dataStore");

		SednaObjectImpl.setCreateFlag(impl);
		return dataStoreObject;
	}

	/* (non-Javadoc)
	 * @see com.sytavia.sedna.client.factory.StorageFactory#createDataStore(java.lang.String, java.lang.String, java.lang.String, com.sytavia.sedna.client.model.DataStoreType, boolean, long, long)
	 */
	@Override
	public DataStore createDataStore(String storageSystemId, String name,
			String dbSelectorAtStorageSystem, DataStoreType type, boolean WORM,
			long lowWaterMark, long highWaterMark) throws NoPermissionException {
		// Delegates with a null security object type, so the permission check gets null as its
		// first argument.
		return createDataStore(storageSystemId, name, null, dbSelectorAtStorageSystem,
				type, WORM, lowWaterMark, highWaterMark);
	}

	@Override
	public FulltextServer createFulltextServer(String namespaceId, String name,
			String ownerId, String protocol, String hostname, int serverPort,
			String nodeId, String securityObjectTypeId) throws NoPermissionException {
		// With no own security object type, the permission is checked against a fixed type id.
		this.checkCreatePermission(securityObjectTypeId != null ? securityObjectTypeId : "00000015-0009-9000-0000-000000000001",
				"00000003-0008-9000-0000-000000000030");
		// The DTO is filled only after the permission check, which may have used the fallback type
		// id.
		FulltextServerData impl = new FulltextServerData();
		impl.setNamespaceId(namespaceId);
		impl.setName(name);
		impl.setHost(hostname);
		impl.setOwnerId(ownerId);
		impl.setServerPort(serverPort);

		impl.setNodeId(nodeId);
		impl.setProtocol(protocol);

		final FulltextServerImpl fulltextServerObject = new FulltextServerImpl(
				session, impl);
		// This stores the caller's value, which may be null, not the fallback id used for the
		// permission check above.
		fulltextServerObject.setSecurityObjectTypeId(securityObjectTypeId);
		validateUserInput(getFulltextServerValidator(), fulltextServerObject,
				"fulltextServer");

		SednaObjectImpl.setCreateFlag(impl);
		return fulltextServerObject;
	}

	/* (non-Javadoc)
	 * @see com.sytavia.sedna.client.factory.StorageFactory#createFulltextServer(java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String, int)
	 */
	@Override
	public FulltextServer createFulltextServer(String namespaceId, String name,
			String ownerId, String protocol, String hostname, int serverPort)
			throws NoPermissionException {
		// Passes null for both nodeId and securityObjectTypeId, so the permission check uses the
		// fallback type id.
		return createFulltextServer(namespaceId, name, ownerId, protocol, hostname, serverPort, null, null);
	}
	
	@Override
	public FulltextServer createFulltextServer(String namespaceId, String name,
			String ownerId, String protocol, String hostname, int serverPort, String securityObjectTypeId)
			throws NoPermissionException {
		// Passes null for nodeId only; a null securityObjectTypeId still falls back to the fixed
		// id in the permission check.
		return createFulltextServer(namespaceId, name, ownerId, protocol, hostname, serverPort, null, securityObjectTypeId);
	}

	/**
	 * Unlike the other creators, this one performs no create-permission check and takes no
	 * security object type.
	 */
	@Override
	public Partition createPartition(String contentRepositoryId,
			Date startDate, Date endDate) {
		PartitionData impl = new PartitionData();
		impl.setContentRepositoryId(contentRepositoryId);
		impl.setStartDate(startDate);
		impl.setEndDate(endDate);
		// New partitions always start OPEN, stored as the enum's string form. The dates are stored
		// as given; ordering is left to the partition validator.
		impl.setPartitionStatus(PartitionStatus.OPEN.toString());

		PartitionImpl partitionImpl = new PartitionImpl(session, impl);
		validateUserInput(getPartitionValidator(), partitionImpl, "partition");
		SednaObjectImpl.setCreateFlag(impl);
		return partitionImpl;
	}

	@Override
	public RetrievalProfile createRetrievalProfile(String namespaceId,
			String name, String securityObjectTypeId, String description,
			boolean isDefault, String location) throws NoPermissionException {		
		// Permission is checked against the retrieval-profile type id before the DTO exists.
		checkCreatePermission(securityObjectTypeId,
				"00000003-0008-9000-0000-000000000071");
		RetrievalProfileData impl = new RetrievalProfileData();
		impl.setNamespaceId(namespaceId);
		impl.setName(name);
		impl.setDescription(description);
		impl.setDefault(isDefault);
		// The location argument is stored as the DTO's first-storage-system location.
		impl.setFirstStorageSystemLocation(location);

		final RetrievalProfileImpl retrievalProfileObject = new RetrievalProfileImpl(session, impl);
		retrievalProfileObject.setSecurityObjectTypeId(securityObjectTypeId);
		validateUserInput(getRetrievalProfileValidator(), retrievalProfileObject,
				"retrievalprofile");

		SednaObjectImpl.setCreateFlag(impl);
		return retrievalProfileObject;
	}

	@Override
	public StorageProfile createStorageProfile(String namespaceId,
			String name, String securityObjectTypeId, String description,
			boolean isDefault, String storageSystem1Id, String storageSystem2Id)			
			throws NoPermissionException {		
		// Permission is checked against the storage-profile type id before the DTO exists.
		checkCreatePermission(securityObjectTypeId,
				"00000003-0008-9000-0000-000000000070");
		StorageProfileData impl = new StorageProfileData();
		impl.setNamespaceId(namespaceId);
		impl.setName(name);
		impl.setDescription(description);
		impl.setDefault(isDefault);
		// The two storage system ids are stored in the order given, first and second. This method
		// does not check that they differ or that the second is present.
		impl.setFirstStorageSystemId(storageSystem1Id);
		impl.setSecondStorageSystemId(storageSystem2Id);

		final StorageProfileImpl storageProfileObject = new StorageProfileImpl(session, impl);
		storageProfileObject.setSecurityObjectTypeId(securityObjectTypeId);
		validateUserInput(getStorageProfileValidator(), storageProfileObject,
				"storageProfile");

		SednaObjectImpl.setCreateFlag(impl);
		return storageProfileObject;
	}

	
	@Override
	public StorageSystem createStorageSystem(String namespaceId, String name,
			String securityObjectTypeId, String url, String internalUrl,
			String location, String version, String nodeId) throws NoPermissionException {
		// Permission is checked against the storage-system type id before the DTO exists.
		this.checkCreatePermission(securityObjectTypeId,
				"00000003-0008-9000-0000-000000000010");
		StorageSystemData impl = new StorageSystemData();
		impl.setNamespaceId(namespaceId);
		impl.setName(name);
		impl.setUrl(url);
		impl.setLocation(location);
		impl.setVersionString(version);
		// New storage systems always start ACTIVE. The client constant is mapped to the base enum
		// by its name.
		impl.setStorageSystemStatus(com.sytavia.sedna.base.storage.StorageSystemStatus.valueOf(
				StorageSystemStatus.ACTIVE.name()));

		// StringUtils.isNotBlank rejects null, empty and whitespace-only strings. For example, an
		// internalUrl of "  " adds no property at all, rather than an empty one.
		if (StringUtils.isNotBlank(internalUrl)) {
			impl.setAdditionalProperty(
					"internal.url", internalUrl,
					TOState.CREATE);
		}
		if (StringUtils.isNotBlank(nodeId)) {
			// nodeId is kept only as an additional property marked CREATE, and only when it is not
			// blank.
			impl.setAdditionalProperty("cluster_server_node_id", nodeId,TOState.CREATE );
		}
		final StorageSystemImpl storageSystemObject = new StorageSystemImpl(session, impl);
		storageSystemObject.setSecurityObjectTypeId(securityObjectTypeId);
		validateUserInput(getStorageSystemValidator(), storageSystemObject,
				"storageSystem");

		SednaObjectImpl.setCreateFlag(impl);
		return storageSystemObject;
	}

	/* (non-Javadoc)
	 * @see com.sytavia.sedna.client.factory.StorageFactory#createStorageSystem(java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String)
	 */
	@Override
	public StorageSystem createStorageSystem(String namespaceId, String name,
			String url, String location, String version)
			throws NoPermissionException {
		// Passes null as securityObjectTypeId to the six-argument overload, which in turn adds a
		// trailing null.
		return createStorageSystem(namespaceId, name, null, url, location, version);
	}

	/* (non-Javadoc)
	 * @see com.sytavia.sedna.client.factory.StorageFactory#createStorageSystem(java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String)
	 */
	@Override
	public StorageSystem createStorageSystem(String namespaceId, String name,
			String securityObjectTypeId, String url, String location,
			String version) throws NoPermissionException {		
		// Appends null as the final argument and delegates to the seven-argument overload.
		return createStorageSystem(namespaceId, name, securityObjectTypeId, url, location, version, null);
	}	
	
	/**
	 * The lazy lookup and the return both happen inside synchronized(this). Concurrent first calls
	 * therefore fetch the bean once, and later callers see the cached instance. The same pattern
	 * repeats in each getter below.
	 */
	public Validator getContentRepositoryValidator() {
		synchronized (this) {
			if (contentRepositoryValidator == null) {
				// getBean receives both the bean name and the expected validator class; the result
				// is cached for the factory's lifetime.
				contentRepositoryValidator = getBean(
						"contentRepositoryValidator",
						ContentRepositoryValidator.class);
			}
			return contentRepositoryValidator;
		}
	}

	public Validator getDataStoreValidator() {
		synchronized (this) {
			if (dataStoreValidator == null) {
				// Same lazy, locked lookup, for the data-store validator used by createDataStore.
				dataStoreValidator = getBean("dataStoreValidator",
						DataStoreValidator.class);
			}
			return dataStoreValidator;
		}
	}

	public Validator getFulltextServerValidator() {
		synchronized (this) {
			if (fulltextServerValidator == null) {
				// Looked up on the first createFulltextServer call and reused by every later call.
				fulltextServerValidator = getBean("fulltextServerValidator",
						FulltextServerValidator.class);
			}
			return fulltextServerValidator;
		}
	}

	public Validator getPartitionValidator() {
		synchronized (this) {
			if (partitionValidator == null) {
				// Used by createPartition, the only creator here that validates without a
				// permission check.
				partitionValidator = getBean("partitionValidator",
						PartitionValidator.class);
			}
			return partitionValidator;
		}
	}

	public Validator getStorageSystemValidator() {
		synchronized (this) {
			if (storageSystemValidator == null) {
				// Cached after the first storage-system creation on this factory instance.
				storageSystemValidator = getBean("storageSystemValidator",
						StorageSystemValidator.class);
			}
			return storageSystemValidator;
		}
	}

	public Validator getRetrievalProfileValidator() {
		synchronized (this) {
			if (retrievalProfileValidator == null) {
				// Backs createRetrievalProfile; the lookup shares the factory monitor with all the
				// other validator getters.
				retrievalProfileValidator = getBean("retrievalProfileValidator",
						RetrievalProfileValidator.class);
			}
			return retrievalProfileValidator;
		}
	}

	public Validator getStorageProfileValidator() {
		synchronized (this) {
			if (storageProfileValidator == null) {
				// Backs createStorageProfile. Because all these getters lock the same monitor, a
				// slow first lookup here briefly blocks the other getters.
				storageProfileValidator = getBean("storageProfileValidator",
						StorageProfileValidator.class);
			}
			return storageProfileValidator;
		}
	}
}
