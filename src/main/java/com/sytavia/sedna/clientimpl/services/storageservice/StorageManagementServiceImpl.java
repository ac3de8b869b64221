/*
 * Client-side administration of storage: it creates, updates, re-owns and deletes content
 * repositories, data stores, partitions, storage and retrieval profiles, storage systems and
 * fulltext servers, and asks whether repositories or partitions are empty. Most methods send the
 * session id or XML plus their arguments through the session's communication handler under a
 * mapping constant, then turn a non-null reply into a model object with the inherited
 * storageConverter. The attribute-definition methods call a typed web service stub built in the
 * constructor instead, and removing one definition from many repositories is queued as a
 * background task. Failures are logged and rethrown through logAndCreateServiceException.
 * setSession hands the session to both the base class and the converter.
 */
package com.sytavia.sedna.clientimpl.services.storageservice;

import com.sytavia.sedna.client.model.AttributeDefinition;
import com.sytavia.sedna.client.model.ContentRepository;
import com.sytavia.sedna.client.model.DataStore;
import com.sytavia.sedna.client.model.FulltextServer;
import com.sytavia.sedna.client.model.Partition;
import com.sytavia.sedna.client.model.RetrievalProfile;
import com.sytavia.sedna.client.model.StorageProfile;
import com.sytavia.sedna.client.model.StorageSystem;
import com.sytavia.sedna.client.storageservice.AsyncStorageTaskCallback;
import com.sytavia.sedna.client.storageservice.StorageManagementService;
import com.sytavia.sedna.client.storageservice.StorageServiceException;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.clientimpl.cache2.Cache;
import com.sytavia.sedna.clientimpl.cache2.handlers.Create;
import com.sytavia.sedna.clientimpl.cache2.handlers.Update;
import com.sytavia.sedna.clientimpl.comm.mapping.FulltextManagementServiceMapping;
import com.sytavia.sedna.clientimpl.comm.mapping.StorageManagementServiceMapping;
import com.sytavia.sedna.clientimpl.model.ContentRepositoryImpl;
import com.sytavia.sedna.clientimpl.model.DataStoreImpl;
import com.sytavia.sedna.clientimpl.model.FulltextServerImpl;
import com.sytavia.sedna.clientimpl.model.RetrievalProfileImpl;
import com.sytavia.sedna.clientimpl.model.StorageProfileImpl;
import com.sytavia.sedna.clientimpl.model.StorageSystemImpl;
import com.sytavia.sedna.services.transfer.xf.types.AttributeDefinitionData;
import com.sytavia.sedna.services.transfer.xf.types.ContentRepositoryData;
import com.sytavia.sedna.services.transfer.xf.ws.StorageServiceManagementWS;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Extends AbstractStorageServiceImpl, which supplies getSession, getSessionIdOrXML,
 * storageConverter, schemaConverter, newWebService, getTaskExecutor and
 * logAndCreateServiceException, none of which are declared here.
 */
public class StorageManagementServiceImpl extends AbstractStorageServiceImpl implements StorageManagementService {

	/**
	 * One logger is shared by all instances; getLogger below lets the base class obtain it, so its
	 * messages appear under this class's category.
	 */
	private static final Log logger = LogFactory.getLog(StorageManagementServiceImpl.class);

	@Override
	protected Log getLogger() {
		return logger;
	}
	
	/**
	 * Assigned once in the constructor and used only by the four attribute-definition methods near
	 * the end; the other methods go through the communication handler instead.
	 */
	private StorageServiceManagementWS storageServiceManagementWS;
	
	public StorageManagementServiceImpl() {
		super();
		// Builds the typed stub right after the base constructor has run, so every later call can
		// use it without a null check.
		storageServiceManagementWS = newWebService(StorageServiceManagementWS.class);
	}

	/**
	 * The Object[] order must match what the mapping expects: session id or XML first, then
	 * repository id, then data store. A null reply gives a null result rather than an exception,
	 * and any failure, including one while converting the reply, is rethrown as the exception
	 * built by logAndCreateServiceException.
	 */
	@Override
	public ContentRepository addDataStoreToContentRepository(String contentRepositoryId, String dataStore)
			throws StorageServiceException {
		try {
			ContentRepository contentRepository = null;
			Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(
					StorageManagementServiceMapping.ADDDATASTORETOCONTENTREPOSITORY, new Object[] {
							super.getSessionIdOrXML(), contentRepositoryId, dataStore });
			if (returnValue != null)
				contentRepository = storageConverter.convertContentRepository(returnValue);
			return contentRepository;
		} catch (Exception e) {
			throw logAndCreateServiceException(e);
		}
	}

	@Override
	public ContentRepository addInformationObjectTypeToContentRepository(String contentRepositoryId, String informationObjectTypeId, boolean autoextend) {
		try {
			ContentRepository contentRepository = null;
			Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(
					StorageManagementServiceMapping.ADDINFORMATIONOBJECTTYPETOCONTENTREPOSITORY, new Object[] {
							super.getSessionIdOrXML(), contentRepositoryId, informationObjectTypeId, autoextend });
			if (returnValue != null)
				contentRepository = storageConverter.convertContentRepository(returnValue);
			return contentRepository;
		} catch (Exception e) {
			// This method declares no throws clause, so the exception that
			// logAndCreateServiceException returns must be unchecked for this throw to compile;
			// the same holds for every method here without a throws clause.
			throw logAndCreateServiceException(e);
		}
	}

	/**
	 * Marked with the cache2 Update handler, as are the other owner changes below except the
	 * fulltext one; the remote call itself is the same request-convert pattern with repository id
	 * and new owner id.
	 */
	@Cache(handler = Update.class)
	public ContentRepository changeOwnerOfContentRepository(String contentRepositoryId, String newOwnerId)
			throws StorageServiceException {
		try {
			ContentRepository contentRepository = null;
			Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(
					StorageManagementServiceMapping.CHANGEOWNEROFCONTENTREPOSITORY, new Object[] {
							super.getSessionIdOrXML(), contentRepositoryId, newOwnerId });
			if (returnValue != null)
				contentRepository = storageConverter.convertContentRepository(returnValue);
			return contentRepository;
		} catch (Exception e) {
			throw logAndCreateServiceException(e);
		}
	}

	/**
	 * Same owner-change pattern for a data store; the reply is converted with convertDataStore,
	 * and a null reply yields null.
	 */
	@Cache(handler = Update.class)
	public DataStore changeOwnerOfDataStore(String dataStoreId, String newOwnerId) {
		try {
			DataStore dataStore = null;
			Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(
					StorageManagementServiceMapping.CHANGEOWNEROFDATASTORE, new Object[] { super.getSessionIdOrXML(),
							dataStoreId, newOwnerId });
			if (returnValue != null)
				dataStore = storageConverter.convertDataStore(returnValue);
			return dataStore;
		} catch (Exception e) {
			throw logAndCreateServiceException(e);
		}
	}

	/**
	 * Owner change for a retrieval profile, converted back with convertRetrievalProfile.
	 */
	@Cache(handler = Update.class)
	public RetrievalProfile changeOwnerOfRetrievalProfile(String retrievalProfileId, String newOwnerId)
			throws StorageServiceException {
		try {
			RetrievalProfile theRetrievalProfile = null;
			Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(
					StorageManagementServiceMapping.CHANGEOWNEROFRETRIEVALPROFILE, new Object[] {
							super.getSessionIdOrXML(), retrievalProfileId, newOwnerId });
			if (returnValue != null)
				theRetrievalProfile = storageConverter.convertRetrievalProfile(returnValue);
			return theRetrievalProfile;
		} catch (Exception e) {
			throw logAndCreateServiceException(e);
		}
	}

	/**
	 * Owner change for a storage profile, converted back with convertStorageProfile.
	 */
	@Cache(handler = Update.class)
	public StorageProfile changeOwnerOfStorageProfile(String storageProfileId, String newOwnerId)
			throws StorageServiceException {
		try {
			StorageProfile theStorageProfile = null;
			Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(
					StorageManagementServiceMapping.CHANGEOWNEROFSTORAGEPROFILE, new Object[] {
							super.getSessionIdOrXML(), storageProfileId, newOwnerId });
			if (returnValue != null)
				theStorageProfile = storageConverter.convertStorageProfile(returnValue);
			return theStorageProfile;
		} catch (Exception e) {
			throw logAndCreateServiceException(e);
		}
	}

	/**
	 * Owner change for a storage system, converted back with convertStorageSystem.
	 */
	@Cache(handler = Update.class)
	public StorageSystem changeOwnerOfStorageSystem(String storageSystemId, String newOwnerId)
			throws StorageServiceException {
		try {
			StorageSystem storageSystem = null;
			Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(
					StorageManagementServiceMapping.CHANGEOWNEROFSTORAGESYSTEM, new Object[] { super.getSessionIdOrXML(),
							storageSystemId, newOwnerId });
			if (returnValue != null)
				storageSystem = storageConverter.convertStorageSystem(returnValue);
			return storageSystem;
		} catch (Exception e) {
			throw logAndCreateServiceException(e);
		}
	}

	
	/**
	 * Unlike the other owner changes this carries no Cache annotation and uses a fulltext mapping
	 * constant, handing the session id and both ids to the shared helper
	 * fulltextServerReturningCall.
	 */
	public FulltextServer changeOwnerOfFulltextServer(String fulltextServerId, String newOwnerId)
			throws StorageServiceException {
		// This method has no try block, so its error handling is whatever
		// fulltextServerReturningCall does.
		return fulltextServerReturningCall(FulltextManagementServiceMapping.CHANGE_OWNER_OF_FULLTEXTSERVER, 
				super.getSessionIdOrXML(), fulltextServerId, newOwnerId);
	}
	
	/**
	 * The argument must be a ContentRepositoryImpl, because the cast below reads its security
	 * object type id; any other implementation throws ClassCastException inside the try and so
	 * comes back as a service exception.
	 */
	@Override
	public ContentRepository createContentRepository(ContentRepository theContentRepository) {
		try {
			ContentRepository contentRepository = null;
			// Sends the converted repository together with its security object type id as a
			// separate third argument, then converts the server's reply back into a model object.
			Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(
					StorageManagementServiceMapping.CREATECONTENTREPOSITORY,
					new Object[] { super.getSessionIdOrXML(),
							storageConverter.convertContentRepository(theContentRepository),
							((ContentRepositoryImpl) theContentRepository).getSecurityObjectTypeId() });
			if (returnValue != null)
				contentRepository = storageConverter.convertContentRepository(returnValue);
			return contentRepository;
		} catch (Exception e) {
			throw logAndCreateServiceException(e);
		}
	}
	
	/**
	 * Same create pattern as content repositories; the argument must be a DataStoreImpl for the
	 * security object type id cast to succeed.
	 */
	@Override
	public DataStore createDataStore(DataStore theDataStore) {
		try {
			DataStore dataStore = null;
			Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(
					StorageManagementServiceMapping.CREATEDATASTORE,
					new Object[] { super.getSessionIdOrXML(), storageConverter.convertDataStore(theDataStore),
							((DataStoreImpl) theDataStore).getSecurityObjectTypeId() });
			if (returnValue != null)
				dataStore = storageConverter.convertDataStore(returnValue);
			return dataStore;
		} catch (Exception e) {
			throw logAndCreateServiceException(e);
		}
	}

	/**
	 * Goes through the same communication handler but with a FulltextManagementServiceMapping
	 * constant; the argument must be a FulltextServerImpl.
	 */
	@Override
	public FulltextServer createFullTextServer(FulltextServer server) {
		try {
			FulltextServer fulltextServer = null;
			Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(
					FulltextManagementServiceMapping.CREATEFULLTEXTSERVER,
					new Object[] { super.getSessionIdOrXML(), storageConverter.convertFulltextServer(server),
							((FulltextServerImpl) server).getSecurityObjectTypeId() });
			if (returnValue != null)
				fulltextServer = storageConverter.convertFulltextServer(returnValue);
			return fulltextServer;
		} catch (Exception e) {
			throw logAndCreateServiceException(e);
		}
	}

	/**
	 * Unlike the other creates, no security object type id is sent and no cast is made, so any
	 * Partition implementation the converter accepts can be passed.
	 */
	@Override
	public Partition createPartition(Partition thePartition) {
		try {
			Partition partition = null;
			Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(
					StorageManagementServiceMapping.CREATEPARTITION,
					new Object[] { super.getSessionIdOrXML(), storageConverter.convertPartition(thePartition) });
			if (returnValue != null)
				partition = storageConverter.convertPartition(returnValue);
			return partition;
		} catch (Exception e) {
			throw logAndCreateServiceException(e);
		}
	}

	/**
	 * Marked with the cache2 Create handler; the argument must be a RetrievalProfileImpl for the
	 * security object type id.
	 */
	@Override
	@Cache(handler = Create.class)
	public RetrievalProfile createRetrievalProfile(RetrievalProfile retrievalProfile) {
		try {
			RetrievalProfile theRetrievalProfile = null;
			Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(
					StorageManagementServiceMapping.CREATERETRIEVALPROFILE,
					new Object[] { super.getSessionIdOrXML(), storageConverter.convertRetrievalProfile(retrievalProfile),
							((RetrievalProfileImpl) retrievalProfile).getSecurityObjectTypeId() });
			if (returnValue != null)
				theRetrievalProfile = storageConverter.convertRetrievalProfile(returnValue);
			return theRetrievalProfile;
		} catch (Exception e) {
			throw logAndCreateServiceException(e);
		}
	}

	/**
	 * Marked with the cache2 Create handler; the argument must be a StorageProfileImpl for the
	 * security object type id.
	 */
	@Override
	@Cache(handler = Create.class)
	public StorageProfile createStorageProfile(StorageProfile storageProfile) {
		try {
			StorageProfile theStorageProfile = null;
			Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(
					StorageManagementServiceMapping.CREATESTORAGEPROFILE,
					new Object[] { super.getSessionIdOrXML(), storageConverter.convertStorageProfile(storageProfile),
							((StorageProfileImpl) storageProfile).getSecurityObjectTypeId() });
			if (returnValue != null)
				theStorageProfile = storageConverter.convertStorageProfile(returnValue);
			return theStorageProfile;
		} catch (Exception e) {
			throw logAndCreateServiceException(e);
		}
	}

	/**
	 * Same create pattern; the argument must be a StorageSystemImpl.
	 */
	@Override
	public StorageSystem createStorageSystem(StorageSystem theStorageSystem) {
		try {
			StorageSystem storageSystem = null;
			Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(
					StorageManagementServiceMapping.CREATESTORAGESYSTEM, new Object[] { super.getSessionIdOrXML(),
							storageConverter.convertStorageSystem(theStorageSystem),
							((StorageSystemImpl) theStorageSystem).getSecurityObjectTypeId() });
			if (returnValue != null)
				storageSystem = storageConverter.convertStorageSystem(returnValue);
			return storageSystem;
		} catch (Exception e) {
			throw logAndCreateServiceException(e);
		}
	}

	/**
	 * Deletes several repositories in one remote call; force is boxed explicitly, and any reply is
	 * ignored since the method returns nothing.
	 */
	@Override
	public void deleteContentRepositories(String[] contentRepositoryIds, boolean force) {
		try {
			getSession().getCommunicationHandler().invokeRemoteMethod(
					StorageManagementServiceMapping.DELETECONTENTREPOSITORIES,
					new Object[] { super.getSessionIdOrXML(), contentRepositoryIds, Boolean.valueOf(force) });
		} catch (Exception e) {
			throw logAndCreateServiceException(e);
		}
	}

	/**
	 * Wraps the id in a one-element array and goes through the session's storage management
	 * service rather than calling deleteContentRepositories on this instance, so the single-id
	 * form takes the same route as any other caller of that service.
	 */
	public void deleteContentRepository(String contentRepositoryId, boolean force) {
		getSession().getStorageManagementService().deleteContentRepositories(new String[] { contentRepositoryId }, force);
	}
	
	/**
	 * Removes every partition of one repository by its id, without listing partition numbers as
	 * deletePartitions does.
	 */
	public void deleteAllPartitions(String contentRepositoryId, boolean force) {
		try {
			getSession().getCommunicationHandler().invokeRemoteMethod(
					StorageManagementServiceMapping.DELETE_ALL_PARTITIONS,
					new Object[] { super.getSessionIdOrXML(), contentRepositoryId, Boolean.valueOf(force) });
		} catch (Exception e) {
			throw logAndCreateServiceException(e);
		}
	}

	/**
	 * One-element-array wrapper, routed through the session's service like the other single-id
	 * deletes.
	 */
	public void deleteDataStore(String dataStoreId) {
		getSession().getStorageManagementService().deleteDataStores(new String[] { dataStoreId });
	}

	/**
	 * Deletes data stores in bulk; there is no force flag here, unlike repository deletion.
	 */
	@Override
	public void deleteDataStores(String[] dataStoreIds) {
		try {
			getSession().getCommunicationHandler().invokeRemoteMethod(
					StorageManagementServiceMapping.DELETEDATASTORES,
					new Object[] { super.getSessionIdOrXML(), dataStoreIds });
		} catch (Exception e) {
			throw logAndCreateServiceException(e);
		}
	}

	/**
	 * The reply is cast to Boolean and unboxed; a null reply throws NullPointerException inside
	 * the try, which is then rethrown as a service exception.
	 */
	public boolean deleteFullTextServer(String id) {
		try {
			Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(
							FulltextManagementServiceMapping.DELETEFULLTEXTSERVER,
							new Object[] { super.getSessionIdOrXML(),id });
			return (Boolean)returnValue;
		} catch (Exception e) {
			throw logAndCreateServiceException(e);
		}
	}

	/**
	 * Resolves a partition id into its repository id and number, then deletes by those two values.
	 * For example, a partition found in repository R with number 3 becomes deletePartitions(R,
	 * {3}) through the single-number overload.
	 */
	public void deletePartition(String partitionId) {
		Partition partition = getSession().getStorageService().findPartition(partitionId);
		if (partition == null) {
			// A missing partition is reported through the same logging helper as remote failures;
			// this throw sits outside any try, so the result is thrown as is.
			throw logAndCreateServiceException(new Exception("No partition with id '" + partitionId + "' found."));
		}
		getSession().getStorageManagementService().deletePartition(partition.getContentRepositoryId(),
				partition.getNumber());
	}

	/**
	 * Wraps the number in a one-element int array and delegates through the session's service to
	 * the bulk delete.
	 */
	@Override
	public void deletePartition(String contentRepositoryId, int partitionNumber) {
		getSession().getStorageManagementService().deletePartitions(contentRepositoryId, new int[] { partitionNumber });
	}

	/**
	 * The int array is sent as one argument alongside the repository id; an empty array is passed
	 * on unchanged.
	 */
	@Override
	public void deletePartitions(String contentRepositoryId, int[] partitionNumbers) {
		try {
			getSession().getCommunicationHandler().invokeRemoteMethod(
					StorageManagementServiceMapping.DELETEPARTITIONS,
					new Object[] { super.getSessionIdOrXML(), contentRepositoryId, partitionNumbers });
		} catch (Exception e) {
			throw logAndCreateServiceException(e);
		}
	}

	/**
	 * Single-id wrapper that delegates to the bulk retrieval profile delete through the session's
	 * service.
	 */
	public void deleteRetrievalProfile(String retrievalProfileId) {
		getSession().getStorageManagementService().deleteRetrievalProfiles(new String[] { retrievalProfileId });
	}

	/**
	 * Bulk delete of retrieval profiles; the reply is ignored.
	 */
	@Override
	public void deleteRetrievalProfiles(String[] retrievalProfileIds) {
		try {
			getSession().getCommunicationHandler().invokeRemoteMethod(
					StorageManagementServiceMapping.DELETERETRIEVALPROFILE,
					new Object[] { super.getSessionIdOrXML(), retrievalProfileIds });
		} catch (Exception e) {
			throw logAndCreateServiceException(e);
		}
	}

	/**
	 * Single-id wrapper for storage profiles, delegating to the bulk form through the session's
	 * service.
	 */
	public void deleteStorageProfile(String storageProfileId) {
		getSession().getStorageManagementService().deleteStorageProfiles(new String[] { storageProfileId });
	}

	/**
	 * Bulk delete of storage profiles; the reply is ignored.
	 */
	@Override
	public void deleteStorageProfiles(String[] storageProfileIds) {
		try {
			getSession().getCommunicationHandler().invokeRemoteMethod(
					StorageManagementServiceMapping.DELETESTORAGEPROFILE,
					new Object[] { super.getSessionIdOrXML(), storageProfileIds });
		} catch (Exception e) {
			throw logAndCreateServiceException(e);
		}
	}

	/**
	 * Single-id wrapper for storage systems, delegating to the bulk form through the session's
	 * service.
	 */
	public void deleteStorageSystem(String storageSystemId) {
		getSession().getStorageManagementService().deleteStorageSystems(new String[] { storageSystemId });
	}

	/**
	 * Bulk delete of storage systems; the reply is ignored.
	 */
	@Override
	public void deleteStorageSystems(String[] storageSystemIds) {
		try {
			getSession().getCommunicationHandler().invokeRemoteMethod(
					StorageManagementServiceMapping.DELETESTORAGESYSTEMS,
					new Object[] { super.getSessionIdOrXML(), storageSystemIds });
		} catch (Exception e) {
			throw logAndCreateServiceException(e);
		}
	}

	/**
	 * Adds one attribute definition to a repository and returns the repository as the server
	 * reports it afterwards, or null on a null reply.
	 */
	public ContentRepository extendContentRepositoryWithAttributeDefinition(String contentRepositoryId,
			String attributeDefinitionId) {
		try {
			ContentRepository contentRepository = null;
			Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(
					StorageManagementServiceMapping.EXTENDCONTENTREPOSITORYWITHATTRIBUTEDEFINITION, new Object[] {
							super.getSessionIdOrXML(), contentRepositoryId, attributeDefinitionId });
			if (returnValue != null)
				contentRepository = storageConverter.convertContentRepository(returnValue);
			return contentRepository;
		} catch (Exception e) {
			throw logAndCreateServiceException(e);
		}
	}

	/**
	 * Same as the attribute definition variant but passes an attribute profile id.
	 */
	public ContentRepository extendContentRepositoryWithAttributeProfile(String contentRepositoryId,
			String attributeProfileId) {
		try {
			ContentRepository contentRepository = null;
			Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(
					StorageManagementServiceMapping.EXTENDCONTENTREPOSITORYWITHATTRIBUTEPROFILE, new Object[] {
							super.getSessionIdOrXML(), contentRepositoryId, attributeProfileId });
			if (returnValue != null)
				contentRepository = storageConverter.convertContentRepository(returnValue);
			return contentRepository;
		} catch (Exception e) {
			throw logAndCreateServiceException(e);
		}
	}

	/**
	 * Boolean reply, unboxed; a null reply fails during unboxing and is rethrown as a service
	 * exception.
	 */
	public boolean isContentRepositoryEmpty(String contentRepositoryId) {
		try {
			Object returnValue = getSession().getCommunicationHandler()
					.invokeRemoteMethod(StorageManagementServiceMapping.ISCONTENTREPOSITORYEMPTY,
							new Object[] { super.getSessionIdOrXML(), contentRepositoryId });
			return (Boolean)returnValue;
		} catch (Exception e) {
			throw logAndCreateServiceException(e);
		}
	}

	/**
	 * The int partition number is autoboxed into the Object[]; the Boolean reply is unboxed the
	 * same way as in isContentRepositoryEmpty.
	 */
	public boolean isPartitionEmpty(String contentRepositoryId, int partitionNumber) {
		try {
			Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(
					StorageManagementServiceMapping.ISPARTITIONEMPTY,
					new Object[] { super.getSessionIdOrXML(), contentRepositoryId, partitionNumber });
			return (Boolean)returnValue;
		} catch (Exception e) {
			throw logAndCreateServiceException(e);
		}
	}

	/**
	 * Reverse of addDataStoreToContentRepository, with the same argument order and null handling.
	 */
	public ContentRepository removeDataStoreFromContentRepository(String contentRepositoryId, String dataStore)
			throws StorageServiceException {
		try {
			ContentRepository contentRepository = null;
			Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(
					StorageManagementServiceMapping.REMOVEDATASTOREFROMCONTENTREPOSITORY, new Object[] {
							super.getSessionIdOrXML(), contentRepositoryId, dataStore });
			if (returnValue != null)
				contentRepository = storageConverter.convertContentRepository(returnValue);
			return contentRepository;
		} catch (Exception e) {
			throw logAndCreateServiceException(e);
		}
	}

	/**
	 * Reverse of addInformationObjectTypeToContentRepository; no autoextend flag is sent here.
	 */
	public ContentRepository removeInformationObjectTypeFromContentRepository(String contentRepositoryId,
			String informationObjectTypeId) {
		try {
			ContentRepository contentRepository = null;
			Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(
					StorageManagementServiceMapping.REMOVEINFORMATIONOBJECTTYPEFROMCONTENTREPOSITORY, new Object[] {
							super.getSessionIdOrXML(), contentRepositoryId, informationObjectTypeId });
			if (returnValue != null)
				contentRepository = storageConverter.convertContentRepository(returnValue);
			return contentRepository;
		} catch (Exception e) {
			throw logAndCreateServiceException(e);
		}
	}

	/**
	 * Marks a data store as the repository's default and returns the updated repository, or null
	 * on a null reply.
	 */
	public ContentRepository setDefaultDataStore(String contentRepositoryId, String dataStore)
			throws StorageServiceException {
		try {
			ContentRepository contentRepository = null;
			Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(
					StorageManagementServiceMapping.SETDEFAULTDATASTORE,
					new Object[] { super.getSessionIdOrXML(), contentRepositoryId, dataStore });
			if (returnValue != null)
				contentRepository = storageConverter.convertContentRepository(returnValue);
			return contentRepository;
		} catch (Exception e) {
			throw logAndCreateServiceException(e);
		}
	}
	
	/**
	 * Same shape as setDefaultDataStore but under the primary data store mapping.
	 */
	public ContentRepository setPrimaryDataStore(String contentRepositoryId, String dataStoreId)
			throws StorageServiceException {
		try {
			ContentRepository contentRepository = null;
			Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(
					StorageManagementServiceMapping.SETPRIMARYDATASTORE,
					new Object[] { super.getSessionIdOrXML(), contentRepositoryId, dataStoreId });
			if (returnValue != null)
				contentRepository = storageConverter.convertContentRepository(returnValue);
			return contentRepository;
		} catch (Exception e) {
			throw logAndCreateServiceException(e);
		}
	}

	/**
	 * The base class is set first, then the converter, so conversions after this call run against
	 * the same session this service uses for its remote calls.
	 */
	@Override
	public void setSession(SEDNASessionBean session) {
		super.setSession(session);
		storageConverter.setSession(session);
	}

	/**
	 * Updates send only the converted repository, with no security object type id and no cast, so
	 * any implementation the converter accepts works.
	 */
	@Override
	public ContentRepository updateContentRepository(ContentRepository theContentRepository)
			throws StorageServiceException {
		try {
			ContentRepository contentRepository = null;
			Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(
					StorageManagementServiceMapping.UPDATECONTENTREPOSITORY,
					new Object[] { super.getSessionIdOrXML(),
							storageConverter.convertContentRepository(theContentRepository) });
			if (returnValue != null)
				contentRepository = storageConverter.convertContentRepository(returnValue);
			return contentRepository;
		} catch (Exception e) {
			throw logAndCreateServiceException(e);
		}
	}
	
	/**
	 * Update of a data store; same pattern as updateContentRepository.
	 */
	@Override
	public DataStore updateDataStore(DataStore theDataStore) {
		try {
			DataStore dataStore = null;
			Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(
					StorageManagementServiceMapping.UPDATEDATASTORE,
					new Object[] { super.getSessionIdOrXML(), storageConverter.convertDataStore(theDataStore) });
			if (returnValue != null)
				dataStore = storageConverter.convertDataStore(returnValue);
			return dataStore;
		} catch (Exception e) {
			throw logAndCreateServiceException(e);
		}
	}

	/**
	 * The server is converted before the helper is called and outside any try in this method, so a
	 * conversion failure leaves here without being passed through logAndCreateServiceException.
	 */
	@Override
	public FulltextServer updateFullTextServer(FulltextServer server) {
		return fulltextServerReturningCall(FulltextManagementServiceMapping.UPDATEFULLTEXTSERVER, 
				super.getSessionIdOrXML(), storageConverter.convertFulltextServer(server));
	}

	/**
	 * Update of a partition; the reply is converted back with convertPartition.
	 */
	@Override
	public Partition updatePartition(Partition thePartition) {
		try {
			Partition partition = null;
			Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(
					StorageManagementServiceMapping.UPDATEPARTITION,
					new Object[] { super.getSessionIdOrXML(), storageConverter.convertPartition(thePartition) });
			if (returnValue != null)
				partition = storageConverter.convertPartition(returnValue);
			return partition;
		} catch (Exception e) {
			throw logAndCreateServiceException(e);
		}
	}

	/**
	 * Marked with the cache2 Update handler; sends the converted profile and returns the server's
	 * version.
	 */
	@Override
	@Cache(handler = Update.class)
	public RetrievalProfile updateRetrievalProfile(RetrievalProfile retrievalProfile) {
		try {
			RetrievalProfile theRetrievalProfile = null;
			Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(
					StorageManagementServiceMapping.UPDATERETRIEVALPROFILE,
					new Object[] { super.getSessionIdOrXML(), storageConverter.convertRetrievalProfile(retrievalProfile) });
			if (returnValue != null)
				theRetrievalProfile = storageConverter.convertRetrievalProfile(returnValue);
			return theRetrievalProfile;
		} catch (Exception e) {
			throw logAndCreateServiceException(e);
		}
	}

	/**
	 * Marked with the cache2 Update handler, mirroring updateRetrievalProfile for storage
	 * profiles.
	 */
	@Override
	@Cache(handler = Update.class)
	public StorageProfile updateStorageProfile(StorageProfile storageProfile) {
		try {
			StorageProfile theStorageProfile = null;
			Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(
					StorageManagementServiceMapping.UPDATESTORAGEPROFILE,
					new Object[] { super.getSessionIdOrXML(), storageConverter.convertStorageProfile(storageProfile) });
			if (returnValue != null)
				theStorageProfile = storageConverter.convertStorageProfile(returnValue);
			return theStorageProfile;
		} catch (Exception e) {
			throw logAndCreateServiceException(e);
		}
	}
	
	/**
	 * Update of a storage system; same pattern with convertStorageSystem.
	 */
	@Override
	public StorageSystem updateStorageSystem(StorageSystem theStorageSystem) {
		try {
			StorageSystem storageSystem = null;
			Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(
					StorageManagementServiceMapping.UPDATESTORAGESYSTEM,
					new Object[] { super.getSessionIdOrXML(), storageConverter.convertStorageSystem(theStorageSystem) });
			if (returnValue != null)
				storageSystem = storageConverter.convertStorageSystem(returnValue);
			return storageSystem;
		} catch (Exception e) {
			throw logAndCreateServiceException(e);
		}
	}
	
	/**
	 * Boolean reply, unboxed like the other yes/no queries, so a null reply becomes a service
	 * exception.
	 */
	@Override
	public boolean isRepositoryForPrimaryParentObjectUpdatable(String contentRepositoryId) {
		try {
			Object returnValue = getSession().getCommunicationHandler()
					.invokeRemoteMethod(StorageManagementServiceMapping.ISREPOSITORYFORPRIMARYPARENTOBJECTUPDATABLE,
							new Object[] { super.getSessionIdOrXML(), contentRepositoryId });
			return (Boolean)returnValue;
		} catch (Exception e) {
			throw logAndCreateServiceException(e);
		}
	}

	/**
	 * Uses the typed stub rather than the communication handler; the array it returns is turned
	 * into a set, so a null or empty array gives an empty set, not null.
	 */
	public Set<AttributeDefinition> getUnassignedAttributeDefinitions(String contentRepositoryId) {
		try {
			AttributeDefinitionData[] result = storageServiceManagementWS.getUnassignedAttributeDefinitions(getSessionIdOrXML(), contentRepositoryId);
			return convertAttributeDefinitions(result);
		}
		catch(Exception e) {
			throw logAndCreateServiceException(e);
		}
	}

	/**
	 * The stub's boolean is returned directly with no conversion; only exceptions are wrapped.
	 */
	@Override
	public boolean removeAttributeDefinitionFromContentRepository(String contentRepositoryId, String attributeDefinitionId) {
		try {
			return storageServiceManagementWS.removeAttributeDefinitionFromContentRepository(getSessionIdOrXML(), contentRepositoryId, attributeDefinitionId);
		}
		catch(Exception e) {
			throw logAndCreateServiceException(e);
		}
	}

	/**
	 * Builds a task holding the session, the repository ids, the attribute definition id and the
	 * callback, with one step per repository; for example, three ids give three steps. A null list
	 * throws at size() before anything is submitted, and an empty list gives zero steps.
	 */
	public void removeAttributeDefinitionFromContentRepositories(List<String> contentRepositoryIds,
			String attributeDefinitionId, AsyncStorageTaskCallback callback) {
		RemoveAttrdefBackgroundTask backgroundTask = new RemoveAttrdefBackgroundTask();
		
		backgroundTask.setSession(getSession());
		backgroundTask.setContentRepositoryIds(contentRepositoryIds);
		backgroundTask.setAttributeDefinitionId(attributeDefinitionId);
		backgroundTask.setNumberOfSteps(contentRepositoryIds.size());
		backgroundTask.setCallback(callback);
		
		// init runs on this thread before submission, so the task is fully set up before the
		// executor can start it.
		backgroundTask.init();
		
		// This method returns after submitting and reports nothing itself; outcomes reach the
		// caller only through the callback handed to the task.
		getTaskExecutor().submit(backgroundTask);
	}
	
	/**
	 * Same conversion as getUnassignedAttributeDefinitions, but without restricting to one
	 * repository.
	 */
	public Set<AttributeDefinition> findAllUnassignedAttributeDefinitions() {
		try {
			AttributeDefinitionData[] result = storageServiceManagementWS.findAllUnassignedAttributeDefinitions(getSessionIdOrXML());
			return convertAttributeDefinitions(result);
		}
		catch(Exception e) {
			throw logAndCreateServiceException(e);
		}
	}

	/**
	 * Reads attribute.getId() inside the try, so a null attribute throws NullPointerException
	 * there and is rethrown as a service exception.
	 */
	public Set<ContentRepository> getContentRepositoriesForUnassignedAttributeDefinition(AttributeDefinition attribute) {
		try {
			ContentRepositoryData[] result = storageServiceManagementWS.getContentRepositoriesForUnassignedAttributeDefinition(getSessionIdOrXML(),
					attribute.getId());
			return convertContentRepositories(result);
		}
		catch(Exception e) {
			throw logAndCreateServiceException(e);
		}
	}

	/**
	 * Capacity is twice the array length, or 10 when the array is null; for example, 6 definitions
	 * give an initial capacity of 12. Null and empty arrays skip the converter and return an empty
	 * set, and converted definitions that are equal collapse into one entry.
	 */
	private Set<AttributeDefinition> convertAttributeDefinitions(AttributeDefinitionData[] result) {
		Set<AttributeDefinition> attributeDefinitions = new HashSet<AttributeDefinition>(result != null ? result.length * 2 : 10);
				
		if(result != null && result.length > 0) {
			attributeDefinitions.addAll(schemaConverter.convertAttributeDefinitions(result));
		}

		return attributeDefinitions;
	}

	/**
	 * Same sizing and empty handling as convertAttributeDefinitions, but converts with
	 * storageConverter instead of schemaConverter.
	 */
	private Set<ContentRepository> convertContentRepositories(ContentRepositoryData[] result) {
		Set<ContentRepository> contentRepositories = new HashSet<ContentRepository>(result != null ? result.length * 2 : 10);
				
		if(result != null && result.length > 0) {
			contentRepositories.addAll(storageConverter.convertContentRepositories(result));
		}

		return contentRepositories;
	}

}
