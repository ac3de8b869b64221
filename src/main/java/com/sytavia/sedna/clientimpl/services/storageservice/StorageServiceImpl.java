/*
 * Implements the client-side storage service: it looks up storage configuration on the server,
 * reads and writes content blobs on storage systems, and runs replication and content checks.
 * Lookups send the session id or XML to a remote method through the session's communication
 * handler and convert the reply with the storage, document or replication converter. Blob transfer
 * goes through a SednaStorageSystemClient for the storage system's URL, authorised by a data store
 * ticket obtained from the session. A save picks a data store, can switch to a failover data store
 * and rewind the buffered input, adds the new storage locator to the retrievable, then tries
 * synchronous replication. The session also caches the initial and failover data store chosen per
 * content repository, so later saves reuse them.
 */
package com.sytavia.sedna.clientimpl.services.storageservice;

import com.sytavia.sedna.client.exception.InvalidSessionException;
import com.sytavia.sedna.client.exception.ServerException;
import com.sytavia.sedna.client.exception.ServiceException;
import com.sytavia.sedna.client.model.AccessProfile;
import com.sytavia.sedna.client.model.AnnotatableObject;
import com.sytavia.sedna.client.model.AnnotationLayer;
import com.sytavia.sedna.client.model.ContentObject;
import com.sytavia.sedna.client.model.ContentRepository;
import com.sytavia.sedna.client.model.DataStore;
import com.sytavia.sedna.client.model.Document;
import com.sytavia.sedna.client.model.DocumentVersion;
import com.sytavia.sedna.client.model.FulltextServer;
import com.sytavia.sedna.client.model.LastDeletionDateContainer;
import com.sytavia.sedna.client.model.Namespace;
import com.sytavia.sedna.client.model.Partition;
import com.sytavia.sedna.client.model.ReplicationPolicy;
import com.sytavia.sedna.client.model.ReplicationPolicyStatus;
import com.sytavia.sedna.client.model.ReplicationRuleType;
import com.sytavia.sedna.client.model.Representation;
import com.sytavia.sedna.client.model.Retrievable;
import com.sytavia.sedna.client.model.RetrievalProfile;
import com.sytavia.sedna.client.model.RetrievalResult;
import com.sytavia.sedna.client.model.SignatureLayer;
import com.sytavia.sedna.client.model.StorageLocator;
import com.sytavia.sedna.client.model.StorageLocatorTimeRange;
import com.sytavia.sedna.client.model.StorageProfile;
import com.sytavia.sedna.client.model.StorageSystem;
import com.sytavia.sedna.client.model.StorageSystemStatus;
import com.sytavia.sedna.client.model.SynchronousReplicationInfo;
import com.sytavia.sedna.client.model.SynchronousReplicationStatus;
import com.sytavia.sedna.client.model.document.ContentValidationStatus;
import com.sytavia.sedna.client.orgaservice.OrgaServiceException;
import com.sytavia.sedna.client.sessionservice.SessionServiceException;
import com.sytavia.sedna.client.storageservice.StorageServiceException;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.clientimpl.cache.SessionCacheMode;
import com.sytavia.sedna.clientimpl.cache2.Cache;
import com.sytavia.sedna.clientimpl.cache2.handlers.FindAll;
import com.sytavia.sedna.clientimpl.cache2.handlers.FindAllIds;
import com.sytavia.sedna.clientimpl.comm.ServiceMethod;
import com.sytavia.sedna.clientimpl.comm.mapping.DocumentServiceMapping;
import com.sytavia.sedna.clientimpl.comm.mapping.FulltextServiceMapping;
import com.sytavia.sedna.clientimpl.comm.mapping.ReplicationServiceMapping;
import com.sytavia.sedna.clientimpl.messages.ErrorCode;
import com.sytavia.sedna.clientimpl.messages.ErrorMessages;
import com.sytavia.sedna.clientimpl.model.AnnotationLayerImpl;
import com.sytavia.sedna.clientimpl.model.ContentObjectImpl;
import com.sytavia.sedna.clientimpl.model.DocumentFactoryImpl;
import com.sytavia.sedna.clientimpl.model.LastDeletionDateContainerImpl;
import com.sytavia.sedna.clientimpl.model.SignatureLayerImpl;
import com.sytavia.sedna.clientimpl.model.StorageLocatorInt;
import com.sytavia.sedna.clientimpl.model.SynchronousReplicationInfoImpl;
import com.sytavia.sedna.clientimpl.model.converter.DocumentConverter;
import com.sytavia.sedna.clientimpl.model.converter.ReplicationConverter;
import com.sytavia.sedna.clientimpl.services.sessionservice.SessionServiceInt;
import com.sytavia.sedna.services.transfer.xf.types.LastDeletionAccessProfilesData;
import com.sytavia.sedna.services.transfer.xf.types.LastDeletionContentRepositoryData;
import com.sytavia.sedna.services.transfer.xf.types.LastDeletionDataStoreData;
import com.sytavia.sedna.services.transfer.xf.types.LastDeletionPartitionData;
import com.sytavia.sedna.services.transfer.xf.types.LastDeletionRetrievalProfileData;
import com.sytavia.sedna.services.transfer.xf.types.LastDeletionStorageProfileData;
import com.sytavia.sedna.services.transfer.xf.types.LastDeletionStorageSystemData;
import com.sytavia.sedna.services.transfer.xf.types.StorageLocatorData;
import com.sytavia.sedna.services.transfer.xf.types.TOState;
import com.sytavia.sedna.storage.client.ArchiveRequestParameter;
import com.sytavia.sedna.storage.client.ArchiveResult;
import com.sytavia.sedna.storage.client.ContentBlobNotFoundException;
import com.sytavia.sedna.storage.client.DataValidationException;
import com.sytavia.sedna.storage.client.RetrievalRequestParameter;
import com.sytavia.sedna.storage.client.SednaStorageSystemClient;
import com.sytavia.sedna.storage.client.SednaStorageSystemClientConfiguration;
import com.sytavia.sedna.storage.client.StorageSystemException;

import de.sytavia.sst.shared.collections.SERCollectionUtils;
import de.sytavia.sst.shared.net.URLUtils;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class StorageServiceImpl
extends AbstractStorageServiceImpl
implements StorageServiceInt {

	/**
	 * Measured in kilobytes: wrapInBufferedStream multiplies it by 1024, so the default gives a
	 * 102400-byte buffer and mark limit. It is used whenever the session property is absent or not
	 * a number.
	 */
	private static final int DEFAULT_RETRY_BUFFER_SIZE = 100;

	private static final Log logger = LogFactory.getLog(StorageServiceImpl.class);
	/**
	 * Receives this service at construction; later code asks it to order storage locators by a
	 * retrieval profile and to pick data stores from a storage profile or a replication policy.
	 */
	private final AccessProfileHandler accessProfileHandler = new AccessProfileHandler(this);
	/**
	 * Injected through its setter and not built here, so it must be set before setSession, which
	 * forwards the session to it.
	 */
	private DocumentConverter documentConverter;
	/**
	 * Injected like the document converter and likewise needed before setSession is called; it
	 * decodes time ranges for the deletion packages.
	 */
	private ReplicationConverter replicationConverter;

	// **************************************************

	@Override
	@Cache(handler = FindAll.class)
	public List<ContentRepository> findAllContentRepositories() throws StorageServiceException {
		// Every lookup in this group follows one pattern: send the session id or XML, plus any
		// key, to the named remote method, convert a non-null reply with the storage converter and
		// return it. A null reply yields null, not an empty list.
		try {

			List<ContentRepository> contentRepositories = null;

			Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(
					DocumentServiceMapping.GETCONTENTREPOSITORIES,
							new Object[] { super.getSessionIdOrXML() });

			// The reply is cast to Object[], so the remote method has to answer with an array; any
			// other type raises a ClassCastException that the catch below wraps.
			if (returnValue != null)
				contentRepositories = storageConverter.convertContentRepositories((Object[]) returnValue);

			return contentRepositories;

		} catch (Exception e) {

			// Any failure, whether remote, cast or conversion, leaves as the exception built by
			// logAndCreateServiceException.
			throw logAndCreateServiceException(e);
		}
	}

	@Override
	@Cache(handler = FindAll.class)
	public List<DataStore> findAllDataStores() throws StorageServiceException {
		try {

			// Stays null when the server returns nothing, so callers must handle null as well as
			// an empty list.
			List<DataStore> dataStores = null;

			Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(
					DocumentServiceMapping.FINDALLDATASTORES,
							new Object[] { super.getSessionIdOrXML() });

			if (returnValue != null)
				dataStores = storageConverter.convertDataStores((Object[]) returnValue);

			return dataStores;

		} catch (Exception e) {

			throw logAndCreateServiceException(e);
		}
	}

	@Override
	@Cache(handler = FindAll.class)
	public List<FulltextServer> findAllFullTextServers() throws StorageServiceException {
		try {

			List<FulltextServer> fulltextServers = null;

			// Full-text servers come from the full-text service mapping rather than the document
			// service mapping used by the neighbouring lookups.
			Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(
					FulltextServiceMapping.FINDALLFULLTEXTSERVERS,
							new Object[] { super.getSessionIdOrXML() });

			if (returnValue != null)
				fulltextServers = storageConverter.convertFulltextServers((Object[]) returnValue);

			return fulltextServers;

		} catch (Exception e) {

			throw logAndCreateServiceException(e);
		}
	}

	@Override
	@Cache(handler = FindAll.class)
	public List<RetrievalProfile> findAllRetrievalProfiles() throws StorageServiceException {
		try {

			List<RetrievalProfile> retrievalProfiles = null;

			// Same pattern as the other lookups; the server reply is converted as an array of
			// retrieval profiles.
			Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(
					DocumentServiceMapping.FINDALLRETRIEVALPROFILES,
							new Object[] { super.getSessionIdOrXML() });

			if (returnValue != null)
				retrievalProfiles = storageConverter.convertRetrievalProfiles((Object[]) returnValue);

			return retrievalProfiles;

		} catch (Exception e) {

			throw logAndCreateServiceException(e);
		}
	}

	@Override
	@Cache(handler = FindAll.class)
	public List<StorageProfile> findAllStorageProfiles() throws StorageServiceException {
		try {

			List<StorageProfile> storageProfiles = null;

			Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(
					DocumentServiceMapping.FINDALLSTORAGEPROFILES,
							new Object[] { super.getSessionIdOrXML() });

			if (returnValue != null)
				storageProfiles = storageConverter.convertStorageProfiles((Object[]) returnValue);

			return storageProfiles;

		} catch (Exception e) {

			throw logAndCreateServiceException(e);
		}
	}

	@Override
	@Cache(handler = FindAll.class)
	public List<StorageSystem> findAllStorageSystems() throws StorageServiceException {
		try {

			List<StorageSystem> storageSystems = null;

			// Its result is also what getStorageSystem scans when the missing-blob search maps a
			// data store id to its storage system.
			Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(
					DocumentServiceMapping.FINDALLSTORAGESYSTEMS,
							new Object[] { super.getSessionIdOrXML() });

			if (returnValue != null)
				storageSystems = storageConverter.convertStorageSystems((Object[]) returnValue);

			return storageSystems;

		} catch (Exception e) {

			throw logAndCreateServiceException(e);
		}
	}

	/**
	 * The attribute definition id follows the session argument; which repositories match is
	 * decided by the server.
	 */
	public List<ContentRepository> findContentRepositoriesByAttributeDefinition(String attributeDefinitionId)
			throws StorageServiceException {
		try {

			List<ContentRepository> contentRepositories = null;

			Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(
					DocumentServiceMapping.FINDCONTENTREPOSITORIESBYATTRIBUTEDEFINITION,
							new Object[] { super.getSessionIdOrXML(), attributeDefinitionId });

			if (returnValue != null)
				contentRepositories = storageConverter.convertContentRepositories((Object[]) returnValue);

			return contentRepositories;

		} catch (Exception e) {

			throw logAndCreateServiceException(e);
		}
	}

	/**
	 * Sends the information object type id as the only key; a null reply gives null.
	 */
	public List<ContentRepository> findContentRepositoriesByInformationObjectType(String informationObjectTypeId)
			throws StorageServiceException {
		try {

			List<ContentRepository> contentRepositories = null;

			Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(
					DocumentServiceMapping.FINDCONTENTREPOSITORIESBYINFORMATIONOBJECTTYPE,
							new Object[] { super.getSessionIdOrXML(), informationObjectTypeId });

			if (returnValue != null)
				contentRepositories = storageConverter.convertContentRepositories((Object[]) returnValue);

			return contentRepositories;

		} catch (Exception e) {

			throw logAndCreateServiceException(e);
		}
	}

	@Override
	public ContentRepository findContentRepository(String contentRepositoryId) throws StorageServiceException {
		try {

			ContentRepository contentRepository = null;

			// A single object is expected here, so the reply goes to the single-object converter
			// without an array cast.
			Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(
					DocumentServiceMapping.FINDCONTENTREPOSITORY,
							new Object[] { super.getSessionIdOrXML(), contentRepositoryId });

			if (returnValue != null)
				contentRepository = storageConverter.convertContentRepository(returnValue);

			return contentRepository;

		} catch (Exception e) {

			throw logAndCreateServiceException(e);
		}
	}

	/**
	 * Looks a repository up by short name; an unknown name gives null when the server replies with
	 * null.
	 */
	public ContentRepository findContentRepositoryByShortName(String shortName) throws StorageServiceException {
		try {

			ContentRepository contentRepository = null;

			Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(
					DocumentServiceMapping.FINDCONTENTREPOSITORYBYSHORTNAME,
							new Object[] { super.getSessionIdOrXML(), shortName });

			if (returnValue != null)
				contentRepository = storageConverter.convertContentRepository(returnValue);

			return contentRepository;

		} catch (Exception e) {

			throw logAndCreateServiceException(e);
		}
	}

	@Override
	public DataStore findDataStore(String dataStoreId) throws StorageServiceException {
		try {

			DataStore dataStore = null;

			Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(
					DocumentServiceMapping.FINDDATASTORE,
							new Object[] { super.getSessionIdOrXML(), dataStoreId });

			if (returnValue != null)
				dataStore = storageConverter.convertDataStore(returnValue);

			return dataStore;

		} catch (Exception e) {

			throw logAndCreateServiceException(e);
		}
	}

	/**
	 * Identifies a data store by the pair of its name and its storage system URL, both sent after
	 * the session argument.
	 */
	public DataStore findDataStoreByNameAndStorageSystem(String name, String storageSystemUrl)
			throws StorageServiceException {
		try {

			DataStore dataStore = null;

			Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(
					DocumentServiceMapping.FINDDATASTORENAMESTORAGESYSTEMURL,
							new Object[] { super.getSessionIdOrXML(), name, storageSystemUrl });

			if (returnValue != null)
				dataStore = storageConverter.convertDataStore(returnValue);

			return dataStore;

		} catch (Exception e) {

			throw logAndCreateServiceException(e);
		}
	}

	/**
	 * Takes no key besides the session; the server decides which retrieval profile is the default.
	 */
	@Override
	public RetrievalProfile findDefaultRetrievalProfile() throws StorageServiceException {
		try {

			RetrievalProfile retrievalProfile = null;

			Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(
					DocumentServiceMapping.FINDDEFAULTRETRIEVALPROFILE,
							new Object[] { super.getSessionIdOrXML() });

			if (returnValue != null)
				retrievalProfile = storageConverter.convertRetrievalProfile(returnValue);

			return retrievalProfile;

		} catch (Exception e) {

			throw logAndCreateServiceException(e);
		}
	}

	/**
	 * The private save path calls this as the last step of its storage profile chain, after the
	 * session and user profiles.
	 */
	public StorageProfile findDefaultStorageProfile() throws StorageServiceException {
		try {

			StorageProfile storageProfile = null;

			Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(
					DocumentServiceMapping.FINDDEFAULTSTORAGEPROFILE,
							new Object[] { super.getSessionIdOrXML() });

			if (returnValue != null)
				storageProfile = storageConverter.convertStorageProfile(returnValue);

			return storageProfile;

		} catch (Exception e) {

			throw logAndCreateServiceException(e);
		}
	}

	@Override
	public FulltextServer findFullTextServer(String id) throws StorageServiceException {
		// Delegates to fulltextServerReturningCall with the service method and its arguments
		// instead of repeating the try/convert pattern inline.
		return fulltextServerReturningCall(
				FulltextServiceMapping.FINDFULLTEXTSERVER, super.getSessionIdOrXML(), id);
	}

	public FulltextServer findFullTextServerByNameAndNamespaceId(String name, String namespaceId)
			throws StorageServiceException {
		// Same helper as findFullTextServer, with the name and namespace id as extra arguments.
		return fulltextServerReturningCall(
				FulltextServiceMapping.FINDFULLTEXTSERVER_BY_NAME_NAMESPACE, super.getSessionIdOrXML(),
				name, namespaceId);
	}

	@Override
	public Partition findPartition(String partitionId) throws StorageServiceException {
		try {

			Partition partition = null;

			Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(
					DocumentServiceMapping.FINDPARTITION,
							new Object[] { super.getSessionIdOrXML(), partitionId });

			if (returnValue != null)
				partition = storageConverter.convertPartition(returnValue);

			return partition;

		} catch (Exception e) {

			throw logAndCreateServiceException(e);
		}
	}

	/**
	 * The repository id and the date go to the server unchanged; the server decides which
	 * partition matches.
	 */
	public Partition findPartitionByDate(String contentRepositoryId, Date date) throws StorageServiceException {
		try {

			Partition partition = null;

			Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(
					DocumentServiceMapping.FINDPARTITIONBYDATE,
							new Object[] { super.getSessionIdOrXML(), contentRepositoryId, date });

			if (returnValue != null)
				partition = storageConverter.convertPartition(returnValue);

			return partition;

		} catch (Exception e) {

			throw logAndCreateServiceException(e);
		}
	}

	/**
	 * The int partition number is autoboxed to an Integer inside the argument array.
	 */
	public Partition findPartitionByNumber(String contentRepositoryId, int number)
			throws StorageServiceException {
		try {

			Partition partition = null;

			Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(
					DocumentServiceMapping.FINDPARTITIONBYNUMBER,
							new Object[] { super.getSessionIdOrXML(), contentRepositoryId, number });

			if (returnValue != null)
				partition = storageConverter.convertPartition(returnValue);

			return partition;

		} catch (Exception e) {

			throw logAndCreateServiceException(e);
		}
	}

	/**
	 * Uses the storage converter; getPartitions further down makes the same remote call but
	 * converts with the document converter.
	 */
	@Override
	@Cache(handler = FindAll.class)
	public List<Partition> findAllPartitions() throws StorageServiceException {
		try {

			List<Partition> partitions = null;

			Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(
					DocumentServiceMapping.FINDALLPARTITIONS,
							new Object[] { super.getSessionIdOrXML() });

			if (returnValue != null)
				partitions = storageConverter.convertPartitions((Object[]) returnValue);

			return partitions;

		} catch (Exception e) {

			throw logAndCreateServiceException(e);
		}
	}

	@Override
	public RetrievalProfile findRetrievalProfile(String retrievalProfileId) throws StorageServiceException {
		try {

			RetrievalProfile retrievalProfile = null;

			Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(
					DocumentServiceMapping.FINDRETRIEVALPROFILE,
							new Object[] { super.getSessionIdOrXML(), retrievalProfileId });

			if (returnValue != null)
				retrievalProfile = storageConverter.convertRetrievalProfile(returnValue);

			return retrievalProfile;

		} catch (Exception e) {

			throw logAndCreateServiceException(e);
		}
	}

	public RetrievalProfile findRetrievalProfileByNameNamespace(String retrievalProfileName,
			Namespace namespace) throws StorageServiceException {
		try {

			RetrievalProfile retrievalProfile = null;

			// A null namespace is sent as a null id instead of being rejected, so the server
			// decides what a missing namespace means.
			Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(
					DocumentServiceMapping.FINDRETRIEVALPROFILEBYNAMENAMESPACE,
							new Object[] {
							super.getSessionIdOrXML(), retrievalProfileName,
							(namespace == null ? null : namespace.getSednaId()) });

			if (returnValue != null)
				retrievalProfile = storageConverter.convertRetrievalProfile(returnValue);

			return retrievalProfile;

		} catch (Exception e) {

			throw logAndCreateServiceException(e);
		}
	}

	@Override
	public StorageProfile findStorageProfile(String storageProfileId) throws StorageServiceException {
		try {

			StorageProfile storageProfile = null;

			Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(
					DocumentServiceMapping.FINDSTORAGEPROFILE,
							new Object[] { super.getSessionIdOrXML(), storageProfileId });

			if (returnValue != null)
				storageProfile = storageConverter.convertStorageProfile(returnValue);

			return storageProfile;

		} catch (Exception e) {

			throw logAndCreateServiceException(e);
		}
	}

	public StorageProfile findStorageProfileByNameNamespace(String storageProfileName, Namespace namespace)
			throws StorageServiceException {
		try {

			StorageProfile storageProfile = null;

			// Handles a null namespace the same way as the retrieval profile lookup above.
			Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(
					DocumentServiceMapping.FINDSTORAGEPROFILEBYNAMENAMESPACE,
							new Object[] {
							super.getSessionIdOrXML(), storageProfileName,
							(namespace == null ? null : namespace.getSednaId()) });

			if (returnValue != null)
				storageProfile = storageConverter.convertStorageProfile(returnValue);

			return storageProfile;

		} catch (Exception e) {

			throw logAndCreateServiceException(e);
		}
	}

	@Override
	public StorageSystem findStorageSystem(String storageSystemId) throws StorageServiceException {
		try {

			StorageSystem storageSystem = null;

			Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(
					DocumentServiceMapping.FINDSTORAGESYSTEM,
							new Object[] { super.getSessionIdOrXML(), storageSystemId });

			if (returnValue != null)
				storageSystem = storageConverter.convertStorageSystem(returnValue);

			return storageSystem;

		} catch (Exception e) {

			throw logAndCreateServiceException(e);
		}
	}

	public StorageSystem findStorageSystemByNameAndNamespace(String name, Namespace namespace)
			throws StorageServiceException {
		try {

			StorageSystem storageSystem = null;

			// The namespace is dereferenced without a null check, so callers must pass a non-null
			// namespace here.
			Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(
					DocumentServiceMapping.FINDSTORAGESYSTEMNAMENAMESPACE,
							new Object[] { super.getSessionIdOrXML(), name, namespace.getSednaId() });

			if (returnValue != null)
				storageSystem = storageConverter.convertStorageSystem(returnValue);

			return storageSystem;

		} catch (Exception e) {

			throw logAndCreateServiceException(e);
		}
	}

	public List<StorageSystem> findStorageSystemsByLocation(String storageSystemLocation)
			throws StorageServiceException {
		try {

			List<StorageSystem> storageSystems = null;

			// The location string is the only key; the reply is an array converted as a list of
			// storage systems.
			Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(
					DocumentServiceMapping.FINDSTORAGESYSTEMSBYLOCATION,
							new Object[] { super.getSessionIdOrXML(), storageSystemLocation });

			if (returnValue != null)
				storageSystems = storageConverter.convertStorageSystems((Object[]) returnValue);

			return storageSystems;

		} catch (Exception e) {

			throw logAndCreateServiceException(e);
		}
	}

	/**
	 * Gets the client for the storage system's URL and tells it to drop its cached hash
	 * algorithms; storageSystem must be non-null.
	 */
	public void invalidateHashAlgorithmClientCaches(StorageSystem storageSystem) {
		getStorageServerConnection(storageSystem.getUrl()).invalidateHashAlgorithmCaches();
	}

	@Override
	public RetrievalResult loadFromStorageSystem(Retrievable retrievable,
			long rangeStart, long rangeEnd) {

		// Delegates with unconverted set to false, so the regular retrieval URLs are used.
		return loadFromStorageSystem(retrievable, rangeStart, rangeEnd, false);
	}

	@Override
	public RetrievalResult loadFromStorageSystem(Retrievable retrievable,
			long rangeStart, long rangeEnd, boolean unconverted) {

		// Holds only the latest failure, so the final exception carries the cause of the last
		// attempt, not the first.
		Throwable lastThrowable = null;
		// Throws before any attempt when no storage locator is available.
		List<StorageLocator> storageLocators = getStorageLocatorsFromAccessProfileHandler(retrievable);
		com.sytavia.sedna.storage.client.RetrievalResult clientRetrievalResult = null;

		// The label lets a success in the inner URL loop leave both loops at once.
		SOUTER:
			for (StorageLocator storageLocator : storageLocators) {

				// Locators that carry a retrieval URL use the URL path; the else branch falls back
				// to addressing the blob by data store and locator id.
				if (StringUtils.isNotEmpty(storageLocator.getRetrievalURL())) {

					List<String> retrievalURLs = new ArrayList<>();
					// Unconverted content is requested only for content objects converted at the
					// storage system; then only the unconverted URLs are tried. Otherwise the main
					// URL comes first, then the alternatives in list order.
					if(unconverted && retrievable instanceof ContentObject && ((ContentObject) retrievable).isConvertedAtStorageSystem()) {
						retrievalURLs.addAll(storageLocator.getUnconvertedRetrievalURLs());
					} else {
						retrievalURLs.add(storageLocator.getRetrievalURL());
						retrievalURLs.addAll(storageLocator.getAlternativeRetrievalURLs());
					}

					// URLs are tried in order until one succeeds; each failure is logged and
					// recorded, and the loop moves on to the next URL.
					for (String retrievalURL : retrievalURLs) {
						try {
							// The client is looked up by the shortened form of the retrieval URL
							// returned by URLUtils.getShortenedURL with argument 1.
							String storageSystemURL = URLUtils.getShortenedURL(retrievalURL, 1);
							SednaStorageSystemClient storageSystemClient = getStorageServerConnection(storageSystemURL);
							// The ticket is fetched per data store; a failure raises
							// SessionServiceException, which is caught below and only skips to the
							// next URL.
							final String storageSystemTicket =
									getTicket(storageLocator.getDataStoreId());
							// the ticket is only appended to the requested url, never to the logged one
							String retrievalURLWithTicket = retrievalURL +
									URLEncoder.encode(storageSystemTicket, StandardCharsets.UTF_8.name());
							if (logger.isDebugEnabled()) {
								logger.debug("Try to retrieve blob with url '" + retrievalURL + "'.");
							}
							// Only a full read, with both bounds negative, passes the
							// retrievable's hash algorithm and value for checking, because a byte
							// range would not match the hash of the whole blob. For example,
							// rangeStart 0 with rangeEnd -1 takes the ranged branch and sends no
							// hash.
							if ((rangeStart < 0) && (rangeEnd < 0)) {
								clientRetrievalResult = storageSystemClient.retrieveWithURLString(
										retrievalURLWithTicket,
										RetrievalRequestParameter.builder()
										.setRangeStart(rangeStart)
										.setRangeEnd(rangeEnd)
										.setHashValueAlgorithm(retrievable.getHashAlgorithm())
										.setHashValueBase64Encoded(retrievable.getHashValue())
										.build());
							} else {
								clientRetrievalResult = storageSystemClient.retrieveWithURLString(
										retrievalURLWithTicket,
										RetrievalRequestParameter.builder()
										.setRangeStart(rangeStart)
										.setRangeEnd(rangeEnd)
										.build());
							}
							// The first successful retrieval ends the search over all locators.
							break SOUTER;
						} catch (ContentBlobNotFoundException e) {
							try {
								// Builds a system event description from the URL; a system event
								// is raised only for a missing blob, not for the other failures
								// caught below.
								String description = "ContentBlobNotFoundException '" + retrievalURL + "'";
								// Caps the description at 256 characters: a 300-character text is
								// cut to its first 256, while a shorter one is kept whole.
								description = description.substring(0, Math.min(description.length(), 256));
								getSession().getSednaServer().createSystemEvent(
										"Java API",
										description,
										"StorageService",
										"ContentBlobNotFound",
										"ERROR",
										InetAddress.getLocalHost().getHostName(),
										"",
										new Date(),
										null);
							} catch (Exception e1) {
								// A failure to create the event is only logged, so retrieval
								// continues with the next URL.
								logger.error("Exception during system event creation.", e1);
							}
							logger.fatal("Retrieval from data '" + retrievalURL + "' failed.", e);
							lastThrowable = e;
						} catch (StorageSystemException e) {
							logger.warn("Retrieval from data '" + retrievalURL + "' failed.", e);
							lastThrowable = e;
						} catch (SessionServiceException e) {
							logger.warn("Retrieval from data '" + retrievalURL
									+ "' failed with ticket exception.", e);
							lastThrowable = e;
						} catch (MalformedURLException e) {
							logger.warn("Retrieval from data '" + retrievalURL
									+ "' failed with malformed URL.", e);
							lastThrowable = e;
						} catch (UnsupportedEncodingException e) {
							logger.warn("Unsupported encoding.", e);
							lastThrowable = e;
						}
					}
				} else {
					// Fallback for locators without retrieval URLs: the blob is addressed by the
					// data store's db selector and the locator id on the storage system URL.
					logger.warn("Failback to old retrieval without retrieval urls.");
					DataStore dataStore = storageLocator.getDataStore();
					String url = dataStore.getStorageSystem().getUrl();
					String dbSelectorAtStorageSystem = dataStore.getDbSelectorAtStorageSystem();
					SednaStorageSystemClient storageSystemClient = getStorageServerConnection(url);
					try {
						// Same rule as the URL path: the hash is checked only on a full read.
						if ((rangeStart < 0) && (rangeEnd < 0)) {
							clientRetrievalResult = storageSystemClient.retrieve(
									RetrievalRequestParameter.builder()
									.setTicket(getTicket(dataStore.getId()))
									.setRepositoryId(dbSelectorAtStorageSystem)
									.setId(storageLocator.getLocator())
									.setHashValueAlgorithm(retrievable.getHashAlgorithm())
									.setHashValueBase64Encoded(retrievable.getHashValue())
									.build());
						} else {
							clientRetrievalResult = storageSystemClient.retrieve(
									RetrievalRequestParameter.builder()
									.setTicket(getTicket(dataStore.getId()))
									.setRepositoryId(dbSelectorAtStorageSystem)
									.setId(storageLocator.getLocator())
									.setRangeStart(rangeStart)
									.setRangeEnd(rangeEnd)
									.build());
						}
						// A success here also ends the search over all locators.
						break SOUTER;
					} catch (StorageSystemException e) {
						logger.warn("Retrieval from data '" + dataStore.getName()
						+ "' failed.", e);
						lastThrowable = e;
					} catch (SessionServiceException e) {
						// Unlike the URL path, a ticket failure here aborts the whole retrieval
						// instead of trying the next locator.
						throw new StorageServiceException(
								"Cannot get storage system ticket.", e);
					}
				}
			}

		// Fails only if nothing succeeded and at least one attempt failed. If no attempt was made
		// at all, for example when every unconverted URL list is empty, the null result goes to
		// the converter below.
		if (clientRetrievalResult == null && lastThrowable != null) {
			throw new StorageServiceException("Retrieval failed.", lastThrowable);
		}

		return storageConverter.convertRetrievalResult(clientRetrievalResult);
	}

	@Override
	public String[] getRetrievalURLs(Retrievable retrievable, boolean initializeTickets)
			throws ServiceException, InvalidSessionException {

		List<StorageLocator> storageLocators = getStorageLocatorsFromAccessProfileHandler(retrievable);
		// The array has one slot per locator, in the order chosen by
		// getStorageLocatorsFromAccessProfileHandler.
		String[] retrievalURLs = new String[storageLocators.size()];
		int i = 0;

		for (StorageLocator storageLocator : storageLocators) {

			DataStore dataStore = storageLocator.getDataStore();
			String storageSystemUrl = dataStore.getStorageSystem().getUrl();
			String dbSelectorAtStorageSystem = dataStore.getDbSelectorAtStorageSystem();
			String retrievalURL = storageLocator.getRetrievalURL();

			if (initializeTickets) {

				// The ticket comes from the storage system URL and db selector and is appended as
				// returned, whereas loadFromStorageSystem URL-encodes it.
				String ticket = getTicket(storageSystemUrl, dbSelectorAtStorageSystem);
				retrievalURL += ticket;
			}

			retrievalURLs[i++] = retrievalURL;
		}

		return retrievalURLs;
	}

	private List<StorageLocator> getStorageLocatorsFromAccessProfileHandler(
			Retrievable retrievable) throws InvalidSessionException, StorageServiceException {

		// ***** first try to get the retrieval profile from session
		RetrievalProfile retrievalProfile = getSession().getRetrievalProfile();

		if (retrievalProfile == null) {
			try {
				// The user lookup can fail with OrgaServiceException, which becomes a
				// StorageServiceException with its own message.
				retrievalProfile = getSession().getUser().getRetrievalProfile();
			} catch (OrgaServiceException e) {
				throw new StorageServiceException("Cannot get user retrieval profile.", e);
			}
		}

		List<StorageLocator> storageLocators;

		// A retrievable that reports an ordered locator list keeps its own order, and the profile
		// found above is not used.
		if (retrievable.isStorageLocatorListOrdered()) {
			storageLocators = retrievable.getStorageLocators();

		} else {

			// Otherwise the access profile handler orders or filters the retrievable's locators by
			// the retrieval profile.
			storageLocators = accessProfileHandler.getStorageLocatorsFromRetrievalProfile(
					retrievalProfile, retrievable.getStorageLocators());
		}

		// An empty list means no usable storage system, reported with code JAVAPI0004 so callers
		// never get an empty list from here.
		if (storageLocators.isEmpty()) {
			throw new StorageServiceException(ErrorMessages.getString("StorageService.noActiveStorageSystemFound"),
					ErrorCode.JAVAPI0004);
		}

		if (logger.isTraceEnabled()) {
			// Entries are numbered from 1 in the trace output, matching the order in which
			// retrieval will try them.
			int i = 1;
			for (StorageLocator storageLocator : storageLocators) {
				DataStore dataStore = storageLocator.getDataStore();
				StorageSystem storageSystem = dataStore.getStorageSystem();
				logger.trace(i++ + ". Storage system\n\tName: " + storageSystem.getNameWithNamespace()
						+ "\n\tLocation " + storageSystem.getLocation() + "\n\tStatus "
						+ storageSystem.getStatus() + "\n\tDataStore " + dataStore.getName()
						+ "\n\tdb selector " + dataStore.getDbSelectorAtStorageSystem()
						+ "\n\tRetrieval priority " + dataStore.getRetrievalPriority());
			}
		}

		return storageLocators;
	}

	public RetrievalResult loadFromStorageSystem(Retrievable retrievable)
			throws StorageServiceException, InvalidSessionException {

		// Negative bounds request the whole content, so the stored hash is checked.
		return loadFromStorageSystem(retrievable, -1, -1);
	}

	// **************************************************

	@Override
	public StorageLocator saveInStorageSystem(
			ContentRepository contentRepository,	Retrievable retrievable,
			InputStream in, long length, String contentType, byte[] fde)
					throws StorageServiceException {

		// Default save: no save date, no override, split size 0, and the data store picked by the
		// session, profile and failover logic.
		return saveInStorageSystem(contentRepository, retrievable, in, length,
				contentType, fde, null, false, 0, null, null);
	}

	public StorageLocator saveInStorageSystem(
			ContentRepository contentRepository, Retrievable retrievable,
			InputStream in, long length, String contentType, byte[] fde, Date saveDate)
					throws StorageServiceException {

		// Like the plain save, with an explicit archive date passed on to the storage system.
		return saveInStorageSystem(
				contentRepository, retrievable, in, length, contentType, fde, saveDate, false, 0, null, null);
	}

	public StorageLocator saveInStorageSystem(
			@Nonnull ContentRepository contentRepository,
			@Nonnull Retrievable retrievable,
			@Nonnull InputStream in, long length,
			@Nullable String contentType, @Nullable byte[] fde,
			@Nullable Date saveDate, long splitSize,
			@Nonnull DataStore dataStore, @Nonnull String predefinedLocator)
					throws StorageServiceException {

		// Passing a data store disables failover in the private save path, and a predefined
		// locator is only accepted together with one.
		return saveInStorageSystem(
				contentRepository, retrievable, in, length, contentType,
						fde, saveDate, false, splitSize, dataStore, predefinedLocator);
	}

	public StorageLocator dummySaveInStorageSystem(
			ContentRepository contentRepository,	Retrievable retrievable,
			String deliveredBase64HashValue, String deliveredHashAlgorithm, long length, DataStore dataStore)
					throws StorageServiceException {

		// Checks the retrievable and content repository, and may set the repository id on the
		// retrievable, but transfers no content.
		prepareStorage(contentRepository, retrievable);

		ArchiveResult archiveResult = new ArchiveResult();
		// A random UUID serves as the locator id, since no storage system assigns one here.
		archiveResult.setId(UUID.randomUUID().toString());
		archiveResult.setEncrypted(false);
		archiveResult.setHashAlgorithm(deliveredHashAlgorithm);
		archiveResult.setHashValueBase64(deliveredBase64HashValue);
		archiveResult.setSize(length);

		// Override true makes the delivered hash and length replace the retrievable's values and
		// removes existing locators from content objects and layers.
		return createStorageLocator(retrievable, dataStore, archiveResult, true);
	}

	@Override
	public StorageLocator replaceInStorageSystem(
			ContentRepository contentRepository, Retrievable retrievable,
			InputStream in, long length, String contentType, byte[] fde)
					throws StorageServiceException {

		// Replace differs from save only by override true, which replaces the hash and drops the
		// old storage locators.
		return saveInStorageSystem(contentRepository, retrievable, in, length,
				contentType, fde, null, true, 0, null, null);
	}

	public StorageLocator replaceInStorageSystem(
			ContentRepository contentRepository, Retrievable retrievable,
			InputStream in, long length, String contentType, byte[] fde, Date saveDate)
					throws StorageServiceException {

		return saveInStorageSystem(contentRepository, retrievable, in, length,
				contentType, fde, saveDate, true, 0, null, null);
	}

	public StorageLocator replaceInStorageSystem(
			ContentRepository contentRepository, Retrievable retrievable,
			InputStream in, long length, String contentType, byte[] fde, Date saveDate, long splitSize)
					throws StorageServiceException {

		return saveInStorageSystem(contentRepository, retrievable, in, length,
				contentType, fde, saveDate, true, splitSize, null, null);
	}

	public StorageLocator replaceInStorageSystem(
			ContentRepository contentRepository, Retrievable retrievable,
			InputStream in, long length, String contentType, byte[] fde,
			Date saveDate, long splitSize, DataStore dataStore, String predefinedLocator)
					throws StorageServiceException {

		return saveInStorageSystem(contentRepository, retrievable, in, length,
				contentType, fde, saveDate, true, splitSize, dataStore, predefinedLocator);
	}

	private StorageLocator saveInStorageSystem(
			ContentRepository contentRepository, Retrievable retrievable,
			InputStream in, long length, String contentType, byte[] fde, Date saveDate, boolean override,
			long splitSize, DataStore dataStore, String predefinedLocator)
					throws StorageServiceException {

		// Resolves and checks the repository first; every later step, including the failover
		// search, works with the returned repository.
		contentRepository = prepareStorage(contentRepository, retrievable);

		// Once set, no switch to a failover data store is tried: set for an explicit data store,
		// or after failover has already been used.
		boolean skipFailover = false;

		StorageLocator storageLocator;

		// The stream is marked so a failed attempt can be rewound and sent again to a failover
		// data store.
		BufferedInputStream bufferedStream = wrapInBufferedStream(in, true);

		try {

			if (dataStore == null) {

				// A predefined locator only makes sense on a known data store, so it is rejected
				// when none is given.
				if (StringUtils.isNotBlank(predefinedLocator)) {
					throw new StorageServiceException(
							"Data store has to be set for predefined locator strings.",
							ErrorCode.JAVAPI0004);
				}

				// ***** first get the initial datastore for given content
				// repository from session.
				dataStore = getSession().getInitialDataStore(contentRepository);

				if (logger.isDebugEnabled()) {
					logger.debug(String.format(
							"Predefined data store is null get initial data store from session. Result '%s'.",
							dataStore));
				}

				// No cached initial data store: the storage profile is taken from the session,
				// then the user, then the server default, in that order.
				if (dataStore == null) {

					// ***** first try to get the storage profile from session
					StorageProfile storageProfile = getSession().getStorageProfile();

					if (logger.isDebugEnabled()) {
						logger.debug(String.format(
								"Initial session data store is null get session storage profile. Result '%s'",
								storageProfile != null ? storageProfile.getFullyQualifiedName() : null));
					}

					if (storageProfile == null) {
						storageProfile = getSession().getUser().getStorageProfile();

						if (logger.isDebugEnabled()) {
							logger.debug(String.format(
									"Session storage profile is null get user storage profile. Result '%s'",
									storageProfile != null ? storageProfile.getFullyQualifiedName() : null));
						}
					}
					if (storageProfile == null) {
						storageProfile = findDefaultStorageProfile();

						if (logger.isDebugEnabled()) {
							logger.debug(String.format(
									"User storage profile is null get default storage profile. Result '%s'",
									storageProfile != null ? storageProfile.getFullyQualifiedName() : null));
						}
					}
					// The handler picks the data store for this repository from the chosen
					// profile.
					dataStore = accessProfileHandler.getDataStoreFromStorageProfile(
							storageProfile, contentRepository);

					if (logger.isDebugEnabled()) {
						logger.debug(String.format("Data store from access profile handler is '%s'. Set as session initial datasource.",
								dataStore.getName()));
					}

					// Caching the choice in the session lets later saves to the same repository
					// skip the profile resolution.
					getSession().setInitialDataStore(contentRepository, dataStore);
				}
			} else {

				// A data store given by the caller is used as is: no status check and no failover.
				skipFailover = true;

				if (logger.isDebugEnabled()) {
					logger.debug(String.format("Predefined data store is '%s'",	dataStore.getName()));
				}
			}

			StorageSystem storageSystem = dataStore.getStorageSystem();

			// Only an automatically chosen data store is checked for an ACTIVE storage system
			// before writing.
			if (!skipFailover && storageSystem.getStatus() != StorageSystemStatus.ACTIVE) {

				// Set before the failover attempt, so a failure of the failover write is not
				// retried again in the catch block.
				skipFailover = true;

				if (storageSystem.getStatus() != StorageSystemStatus.ACTIVE) {
					logger.warn(String.format("The storage system '%s' of the initial data store '%s' is in state '%s'.",
							storageSystem.getFullyQualifiedName(), dataStore.getName(),
							storageSystem.getStatus()));
				}

				// ***** the storage system of the initial data store is
				// not ACTIVE - try to find a failover dataStore
				DataStore failoverDataStore = getFailoverDataStore(contentRepository, dataStore);

				if (failoverDataStore != null) {

					// Nothing has been read from the stream yet on this branch, so the failover
					// write does not need to reset it.
					storageLocator = failoverSaveInStorageSystem(retrievable, failoverDataStore,
							bufferedStream, length, contentType, fde, saveDate, override, splitSize, false);
				} else {

					logger.warn("No failover data store found.");

					throw new StorageServiceException(
							ErrorMessages.getMessage("StorageService.noFailoverDataStoreFound"),
							ErrorCode.JAVAPI0004);
				}
			} else {

				// The normal path: write to the chosen data store, create the locator and try
				// synchronous replication.
				storageLocator = simpleSaveInStorageSystem_inner(retrievable, bufferedStream,
						length, contentType, fde, saveDate, override, splitSize, dataStore, predefinedLocator);
			}
			return storageLocator;
		} catch (Exception e) {

			// Logged first because the exception may be replaced by a failover result or a new
			// wrapper below.
			logThrownException(e);

			// Failover after a failed write applies only when it was not skipped and a data store
			// was determined; a failure before that is rethrown.
			if (!skipFailover && dataStore != null) {

				// ***** archiving on initial data store completely failed -
				// try failover
				DataStore failoverDataStore = null;

				try {
					// An error while finding a failover data store is only logged and treated as
					// if none exists.
					failoverDataStore = getFailoverDataStore(contentRepository, dataStore);
				} catch (Exception e1) {
					logger.warn(String.format("Cannot determine failover data store %s.",
							dataStore.getName()), e1);
				}
				if (failoverDataStore != null) {

					logger.warn(String
							.format("Initial storage on data store '%s' failed. Try failover data store '%s'.",
									dataStore.getName(), failoverDataStore.getName()), e);

					// The stream is reset here because the failed attempt already read from it.
					return failoverSaveInStorageSystem(retrievable, failoverDataStore,
							bufferedStream, length, contentType, fde, saveDate, override, splitSize, true);
				} else {

					logger.error(ErrorMessages.getString("StorageService.storageFailed"), e);

					throw new StorageServiceException(ErrorMessages
							.getString("StorageService.storageFailed"),
							ErrorCode.JAVAPI0004, e);
				}
			} else {
				// Service exceptions are passed through unchanged, and any other exception is
				// wrapped with the storage-failed message.
				if (e instanceof StorageServiceException) {
					throw (StorageServiceException) e;
				}
				logger.error(ErrorMessages.getString("StorageService.storageFailed"), e);
				throw new StorageServiceException(ErrorMessages
						.getString("StorageService.storageFailed"),
						ErrorCode.JAVAPI0004, e);
			}
		}
	}

	@Nonnull
	private ContentRepository prepareStorage(ContentRepository contentRepository, Retrievable retrievable)
			throws StorageServiceException {
		// Precondition shared by both save and dummy save: a null retrievable is rejected with
		// JAVAPI0004.
		if (retrievable == null) {
			throw new StorageServiceException(
					ErrorMessages.getString("StorageService.retrievableMustNotBeNull"),
					ErrorCode.JAVAPI0004);
		}

		String retrievableCrId = retrievable.getContentRepositoryId();

		// A missing repository is taken from the retrievable, but only if the retrievable carries
		// a repository id.
		if (contentRepository == null) {
			if (retrievableCrId != null) {
				try {
					contentRepository = retrievable.getContentRepository();
				} catch (InvalidSessionException e) {
					throw logAndCreateServiceException(e);
				}
			} else {
				throw new StorageServiceException("Content repository must be set", ErrorCode.JAVAPI0004);
			}
		}

		// Side effect: a retrievable without a repository id receives the repository's id.
		if (retrievableCrId == null) {
			retrievableCrId = contentRepository.getSednaId();
			retrievable.setContentRepositoryId(retrievableCrId);
		}

		// Example: a repository with id A and a retrievable without an id passes and gets A, while
		// a retrievable with id B fails this check.
		if (!StringUtils.equals(contentRepository.getSednaId(), retrievableCrId)) {
			throw new StorageServiceException(
					ErrorMessages.getString("StorageService.retrievableContentRepositoryValidationFailure"),
					ErrorCode.JAVAPI0004);
		}
		return contentRepository;
	}

	private BufferedInputStream wrapInBufferedStream(InputStream in, boolean markStreamForReset) {
		int defaultRetryBufferSize = DEFAULT_RETRY_BUFFER_SIZE;

		String propertyValue =
				getSession().getSessionProperty("com.sytavia.sedna.storage.io.retry.buffer.size.kb");
		// The session property gives the size in kilobytes; a value that is not a number is logged
		// and the 100 KB default is used.
		if (StringUtils.isNotEmpty(propertyValue)) {
			try {
				defaultRetryBufferSize = Integer.parseInt(propertyValue);
			} catch (NumberFormatException e) {
				logger.warn("The value '" + propertyValue
						+ "' of session property '" + "com.sytavia.sedna.storage.io.retry.buffer.size.kb"
						+ "' is not a valid number. Using " +
						DEFAULT_RETRY_BUFFER_SIZE + " kbyte.",
						e);
			}
		}

		// Example: the default 100 becomes 102400 bytes for both the buffer size and the mark
		// limit.
		final int bufferSize = defaultRetryBufferSize * 1024;
		BufferedInputStream bufIn = new BufferedInputStream(in, bufferSize);
		// Once more than bufferSize bytes have been read past the mark, BufferedInputStream drops
		// it, and a later reset throws IOException. The failover path then reports that failover
		// storage is impossible.
		if (markStreamForReset) {
			bufIn.mark(bufferSize);
		}
		return bufIn;
	}

	/**
	 * This save in storage system method does not use failover handling.
	 *
	 * @param retrievable
	 * @param in
	 * @param length
	 * @param contentType
	 * @param fde
	 * @param saveDate
	 * @param splitSize
	 * @param dataStore
	 * @param predefinedLocator
	 * @return The created Storage locator.
	 */
	public StorageLocator simpleSaveInStorageSystem(
			Retrievable retrievable, InputStream in, long length, String contentType,
						byte[] fde, Date saveDate, long splitSize,
						DataStore dataStore, String predefinedLocator) {

		// The checks in this path throw directly; unlike the other save paths, it neither resolves
		// the repository nor assigns a repository id.
		if (retrievable == null) {
			throw new StorageServiceException(
					ErrorMessages.getString("StorageService.retrievableMustNotBeNull"),
					ErrorCode.JAVAPI0004);
		}

		if (dataStore == null) {
			throw new StorageServiceException(
					ErrorMessages.getString("StorageService.dataStoreMustNotBeNull"),
					ErrorCode.JAVAPI0004);
		}

		String retrievableCrId = retrievable.getContentRepositoryId();
		// The retrievable must already carry a repository id, because nothing here looks a
		// repository up.
		if (retrievableCrId == null) {
			throw new StorageServiceException("Content repository must be set", ErrorCode.JAVAPI0004);
		}

		try {
			// A storage system that is not writable is rejected up front, with its status name in
			// the message.
			if (!dataStore.getStorageSystem().isWritable()) {
				throw new StorageServiceException(ErrorMessages.getMessage("StorageService.storageSystemNotWritable",
						dataStore.getStorageSystem().getStatus().name()),
						ErrorCode.JAVAPI0004);
			}

			// No mark is set because this path never retries on another data store.
			BufferedInputStream bufferedStream = wrapInBufferedStream(in, false);

			// Override is fixed to false, so existing hash values and locators are kept.
			return simpleSaveInStorageSystem_inner(
					retrievable, bufferedStream, length, contentType,
					fde, saveDate, false, splitSize, dataStore, predefinedLocator);
		} catch (Exception e) {

			logThrownException(e);

			if (e instanceof StorageServiceException) {
				throw (StorageServiceException) e;
			}

			logger.error(ErrorMessages.getString("StorageService.storageFailed"), e);
			throw new StorageServiceException(
					ErrorMessages.getString("StorageService.storageFailed"),
					ErrorCode.JAVAPI0004, e);
		}
	}

	private StorageLocator simpleSaveInStorageSystem_inner(
			Retrievable retrievable, BufferedInputStream in, long length, String contentType,
						byte[] fde, Date saveDate, boolean override,
						long splitSize,
						DataStore dataStore, String predefinedLocator) {

		StorageSystem storageSystem = dataStore.getStorageSystem();
		// The failover flag is false here, so the archive log messages use the word Initial.
		ArchiveResult archiveResult = saveStreamInStorageSystem(
				storageSystem.getUrl(), dataStore, predefinedLocator, in,
				contentType, length, fde, saveDate, splitSize, false);

		StorageLocator storageLocator = createStorageLocator(
				retrievable, dataStore, archiveResult, override);

		// Runs with useOnlySynchronousPolicy true, so only synchronous policies apply. The
		// returned statuses are discarded and a StorageServiceException is logged at debug level
		// only, so a stored blob is never reported as a failed save because of replication.
		try {
			//try to replicate synchronous by default replication policy (if it exists...)
			replicateSyncronousInternal(retrievable, null, true);
		} catch (StorageServiceException e) {
			if (logger.isDebugEnabled()) {
				logger.debug("Synchronous replication caused exception", e);
			}
		}

		return storageLocator;
	}

	private StorageLocator createStorageLocator(
			Retrievable retrievable, DataStore dataStore,
			ArchiveResult archiveResult, boolean override) {
		return createStorageLocator(retrievable, dataStore, archiveResult, override, false);
	}

	private StorageLocator createStorageLocator(Retrievable retrievable, DataStore dataStore, ArchiveResult archiveResult,
			boolean override, boolean createdByFailoverHandling) {
		// ***** create and set the StorageLocator
		StorageLocator storageLocator = ((DocumentFactoryImpl) getSession().getDocumentFactory()).
				createStorageLocator(dataStore.getSednaId(), archiveResult.getId());

		// ***** set the hash value attributes of the retrievable on override or if not yet set
		if (retrievable != null) {

			// Hash and length are replaced on override or when either hash field is empty.
			// Example: a retrievable that already has both, saved without override, keeps its own
			// hash.
			if (override
					|| StringUtils.isEmpty(retrievable.getHashAlgorithm())
					|| StringUtils.isEmpty(retrievable.getHashValue())) {

				retrievable.setHashAlgorithm(archiveResult.getHashAlgorithm());
				retrievable.setHashValue(archiveResult.getHashValueBase64());
				retrievable.setLength(archiveResult.getSize());
			}

			// A length still zero or negative is taken from the archive result.
			if (retrievable.getLength() <= 0 ) {
				retrievable.setLength(archiveResult.getSize());
			}

			if (retrievable instanceof ContentObject) {

				// The cast requires that every ContentObject passed here is a ContentObjectImpl;
				// the same holds for the layer types below.
				ContentObjectImpl contentObjectImpl = (ContentObjectImpl) retrievable;

				if (override) {

					// The locators are copied first because removing them while iterating the live
					// list would change it under the loop.
					List<StorageLocator> oldStorageLocators = new ArrayList<StorageLocator>(
							contentObjectImpl.getStorageLocators());

					for (StorageLocator oldStorageLocator : oldStorageLocators) {

						contentObjectImpl.removeStorageLocator(oldStorageLocator, true);
					}
				}

				// ***** add the storage locator to the retrievable
				contentObjectImpl.addStorageLocator(storageLocator);
				// Records the split size reported by the archive result, which can differ from the
				// requested one.
				contentObjectImpl.setSplitSize(archiveResult.getSplitSize());

			} else if (retrievable instanceof AnnotationLayer) {

				AnnotationLayerImpl annotationLayerImpl = (AnnotationLayerImpl) retrievable;

				if (override) {

					List<StorageLocator> oldStorageLocators = new ArrayList<StorageLocator>(
							annotationLayerImpl.getStorageLocators());

					for (StorageLocator oldStorageLocator : oldStorageLocators) {

						annotationLayerImpl.removeStorageLocator(oldStorageLocator, true);
					}
				}

				// ***** add the storage locator to the retrievable
				annotationLayerImpl.addStorageLocator(storageLocator);
			} else if (retrievable instanceof SignatureLayerImpl) {

				SignatureLayerImpl signatureLayerImpl = (SignatureLayerImpl) retrievable;

				if (override) {

					List<StorageLocator> oldStorageLocators = new ArrayList<StorageLocator>(
							signatureLayerImpl.getStorageLocators());

					for (StorageLocator oldStorageLocator : oldStorageLocators) {

						signatureLayerImpl.removeStorageLocator(oldStorageLocator, true);
					}
				}

				// ***** add the storage locator to the retrievable
				signatureLayerImpl.addStorageLocator(storageLocator);
			}
		}
		// replicateSyncronous reads this flag and skips locators created during failover.
		storageLocator.setCreatedByFailoverHandling(createdByFailoverHandling);
		((StorageLocatorInt)storageLocator).setSingleInstanceLocator(archiveResult.isSingleInstanceHit());
		return storageLocator;
	}

	@Override
	public void setSession(SEDNASessionBean session) {
		// The session is handed to all three converters, so the document and replication
		// converters must be set before this call.
		super.setSession(session);
		storageConverter.setSession(session);
		documentConverter.setSession(session);
		replicationConverter.setSession(session);
	}

	public DocumentConverter getDocumentConverter() {
		return documentConverter;
	}

	public void setDocumentConverter(DocumentConverter documentConverter) {
		this.documentConverter = documentConverter;
	}

	public ReplicationConverter getReplicationConverter() {
		return replicationConverter;
	}

	public void setReplicationConverter(ReplicationConverter replicationConverter) {
		this.replicationConverter = replicationConverter;
	}

	// **********

	private StorageLocator failoverSaveInStorageSystem(
			Retrievable retrievable, DataStore failoverDataStore,
			BufferedInputStream in, long length, String contentType, byte[] fde,
			Date saveDate, boolean override, long splitSize, boolean resetInputStream)
				throws StorageServiceException {

		try {
			// Only a retry after a failed attempt rewinds the stream; an IOException means the
			// mark was lost and the content cannot be resent.
			if (resetInputStream) {
				try {
					in.reset();
				} catch (IOException ioe) {
					throw new StorageServiceException(ErrorMessages.getString("StorageService.failoverStorageImpossible"),
							ErrorCode.JAVAPI0004, ioe);
				}
			}
			// No predefined locator is passed, so the failover storage system assigns its own; the
			// true flag only changes the log wording.
			ArchiveResult archiveResult = saveStreamInStorageSystem(
					failoverDataStore.getStorageSystem().getUrl(),
					failoverDataStore,
					null,
					in,
					contentType,
					length,
					fde,
					saveDate,
					splitSize, true);

			// The locator is flagged as created by failover handling, which keeps synchronous
			// replication from copying it.
			StorageLocator storageLocator = createStorageLocator(retrievable, failoverDataStore, archiveResult, override, true);

			return storageLocator;
		} catch (Exception e) {
			throw logAndCreateServiceException(e);
		}
	}

	private DataStore getFailoverDataStore(ContentRepository contentRepository, DataStore initialDataStore)
			throws Exception {

		// The session's cached failover data store takes precedence; otherwise one is derived from
		// the replication policies.
		DataStore dataStore = getSession().getFailoverDataStore(contentRepository);

		if (dataStore == null) {
			// ***** try to determine the failover data store by means of the
			// replication policy
			dataStore = accessProfileHandler.getDataStoreFromReplicationPolicy(contentRepository,
					initialDataStore, getSession().getReplicationService());

			// The result is stored in the session even when it is null.
			getSession().setFailoverDataStore(contentRepository, dataStore);
		}

		return dataStore;
	}

	/**
	 * The client comes from the session bean factory under the name sednaStorageSystemClient, with
	 * the URL and a configuration built anew on each call.
	 */
	private synchronized SednaStorageSystemClient getStorageServerConnection(String url) {

		return getSession().getBean("sednaStorageSystemClient",
				SednaStorageSystemClient.class, new Object[] { url, getStorageSystemClientConfiguration() });
	}

	private SednaStorageSystemClientConfiguration getStorageSystemClientConfiguration() {
		SednaStorageSystemClientConfiguration configuration =
				new SednaStorageSystemClientConfiguration();
		String value;

		// Configure the client connection from the session properties.

		value = getSession().getSessionProperties().getProperty(
				"com.sytavia.sedna.storageservertimeout");
		// A value that is not an integer throws NumberFormatException here, while the retry buffer
		// property falls back to its default.
		if (StringUtils.isNotBlank(value)) {
			int connectionTimeout = Integer.parseInt(value);
			logger.debug(String.format("Setting storage server connection timeout and socket timeout to %d.",
					connectionTimeout));
			// One value sets both the connection timeout and the socket timeout.
			configuration.setConnectionTimeout(connectionTimeout);
			configuration.setSocketTimeout(connectionTimeout);
		}

		value = getSession().getSessionProperties().getProperty(
				"com.sytavia.sedna.storageserverretries");
		if (StringUtils.isNotBlank(value)) {
			int maxRetries = Integer.parseInt(value);
			logger.debug(String.format("Setting storage server max retries to %d.", maxRetries));
			configuration.setMaxRetries(maxRetries);
		}

		value = getSession().getSessionProperties().getProperty(
				"com.sytavia.sedna.storageserverbufferio");
		if (StringUtils.isNotBlank(value)) {
			// Boolean.parseBoolean yields true only for "true" in any case; every other non-blank
			// value sets false.
			boolean bufferInputStream = Boolean.parseBoolean(value);
			logger.debug(String.format("Setting storage server buffer input stream to  %b.",
					bufferInputStream));
			configuration.setBufferInputStream(bufferInputStream);
		}

		value = getSession().getSessionProperties().getProperty(
				"com.sytavia.sedna.storageservermaxconnections");
		if (StringUtils.isNotBlank(value)) {
			int maxConnections = Integer.parseInt(value);
			logger.debug(String.format("Setting storage server max connections to %d.",
							maxConnections));
			configuration.setMaxConnections(maxConnections);
		}

		value = getSession().getSessionProperties().getProperty(
				"com.sytavia.sedna.storageservergetconnectiontimeout");
		if (StringUtils.isNotBlank(value)) {
			int connectionRequestTimeout = Integer.parseInt(value);
			logger.debug(String.format("Setting storage server connection request timeout to %d.",
					connectionRequestTimeout));
			configuration.setConnectionRequestTimeout(connectionRequestTimeout);
		}

		return configuration;
	}

	/**
	 * Ticket keyed by storage system URL and db selector, used where only those two values are at
	 * hand.
	 */
	private String getTicket(String storageSystemUrl, String dbSelectorAtStorageSystem) {
		return getSession().getDataStoreTicket(storageSystemUrl, dbSelectorAtStorageSystem);
	}

	/**
	 * Ticket keyed by data store id; both variants come from the session.
	 */
	private String getTicket(String dataStoreId) {
		return getSession().getDataStoreTicket(dataStoreId);
	}

	private ArchiveResult saveStreamInStorageSystem(
			String url, DataStore dataStore,
			final String predefinedLocator,
			InputStream in, String contentType, long length,
			byte[] fde, Date saveDate, long splitSize, boolean isFailoverStorage) {

		ArchiveRequestParameter archiveRequestParameter = null;
		// Only used for log messages, to tell initial writes from failover writes.
		final String operationType = isFailoverStorage ? "Failover" : "Initial";

		try {
			archiveRequestParameter = ArchiveRequestParameter.builder()
					.setTicket(getTicket(dataStore.getId()))
					.setRepositoryId(dataStore.getDbSelectorAtStorageSystem())
					.setInputStream(in)
					.setContentLength(length)
					.setContentType(contentType)
					.setFde(fde)
					.setArchiveDate(saveDate)
					.setPredefinedLocator(predefinedLocator)
					.setSplitSize(splitSize)
					.build();

			ArchiveResult archiveResult = getStorageServerConnection(url).archive(archiveRequestParameter);
			// The stream is closed only after a successful archive; after a failure it stays open,
			// which the failover path needs in order to reset it.
			in.close();
			if (logger.isDebugEnabled()) {
				logger.debug(String.format(
						"%s archive operation on the storage system with '%s' succeeded with '%s'.",
						operationType, archiveRequestParameter, archiveResult));
			}
			return archiveResult;
		} catch (Exception e) {
			// The parameter object is null when building it failed, for example when the ticket
			// could not be obtained.
			final String requestParameterString =
					archiveRequestParameter != null ? archiveRequestParameter.toString() : "<null>";
			String message = String.format(
					"%s archive operation on storage system with '%s' failed with message '%s'.",
					operationType, requestParameterString, e.getLocalizedMessage());
			logger.error(message, e);
			throw logAndCreateServiceException(e);
		}
	}

	@Override
	protected Log getLogger() {
		return logger;
	}

	// *** replication
	public List<StorageLocator> findMissingBlobs(String dataStoreId, Date startInstanceDate,
			Date endInstanceDate) throws StorageServiceException {
		try {
			// Stays empty and is returned as is when the server sends no locators or the data
			// store belongs to no known storage system.
			List<StorageLocator> orphanedLocators = new ArrayList<StorageLocator>();

			Object storageLocatorDTOs = getSession().getCommunicationHandler().invokeRemoteMethod(
					ReplicationServiceMapping.GETSTORAGELOCATORS,
					new Object[] { super.getSessionIdOrXML(), dataStoreId, startInstanceDate,
							endInstanceDate });

			return getStorageLocators(dataStoreId, startInstanceDate, endInstanceDate,
					orphanedLocators, storageLocatorDTOs);

		} catch (Exception e) {

			throw logAndCreateServiceException(e);
		}
	}

	private List<StorageLocator> getStorageLocators(String dataStoreId, Date startInstanceDate,
			Date endInstanceDate, List<StorageLocator> orphanedLocators, Object storageLocatorDTOs)
			throws StorageServiceException {

		// The storage system only gates the check; the existence tests below find each locator's
		// system through its own data store.
		StorageSystem storageSystem = getStorageSystem(dataStoreId);

		if (storageLocatorDTOs != null && storageSystem != null) {

			List<StorageLocator> storageLocators = documentConverter
					.convertStorageLocators((Object[]) storageLocatorDTOs);

			// Replaces the empty list with the locators whose blobs are absent on their storage
			// system.
			orphanedLocators = findMissingBlobs(dataStoreId, storageLocators);
		}

		if (logger.isDebugEnabled()) {

			logger.debug("total number of missing blobs found for data store [" + dataStoreId
					+ "], start date [" + startInstanceDate + "], end date [" + endInstanceDate
					+ "]: [" + orphanedLocators.size() + ']');
		}

		return orphanedLocators;

	}

	public List<StorageLocator> findMissingBlobsForContentRepository(String dataStoreId,
			String contentRepositoryId, Date startInstanceDate, Date endInstanceDate)
					throws StorageServiceException {

		try {
			// Same flow as the data store variant, with the content repository id added to narrow
			// the locators the server returns.
			List<StorageLocator> orphanedLocators = new ArrayList<StorageLocator>();

			Object storageLocatorDTOs = getSession().getCommunicationHandler().invokeRemoteMethod(
					ReplicationServiceMapping.GET_STORAGE_LOCATORS_FOR_CONTENT_REPOSITORY,
					new Object[] { super.getSessionIdOrXML(), dataStoreId, contentRepositoryId,
							startInstanceDate,
							endInstanceDate });

			return getStorageLocators(dataStoreId, startInstanceDate, endInstanceDate,
					orphanedLocators, storageLocatorDTOs);

		} catch (Exception e) {

			throw logAndCreateServiceException(e);
		}
	}

	@Override
	public List<StorageLocator> findMissingBlobs(Document document) throws StorageServiceException {

		// A null data store id checks the locators on every data store.
		return findMissingBlobs(null, document);
	}

	@Override
	public List<StorageLocator> findMissingBlobs(String dataStoreId, Document document)
			throws StorageServiceException {

		List<StorageLocator> orphanedLocators = new ArrayList<StorageLocator>();
		List<DocumentVersion> versions = document.getDocumentVersions();

		// A document without versions yields an empty list rather than an exception.
		if (versions == null) {
			return orphanedLocators;
		}

		// Walks versions, representations and content objects together with their annotation and
		// signature layers, then each representation's own layers, checking every locator found.
		for (DocumentVersion version : versions) {

			for (Representation representation : version.getRepresentations()) {

				for (ContentObject contentObject : representation.getContentObjects()) {

					orphanedLocators.addAll(findMissingBlobs(dataStoreId, contentObject));

					for (AnnotationLayer annotationLayer : contentObject.getAnnotationLayers()) {

						orphanedLocators.addAll(findMissingBlobs(dataStoreId, annotationLayer));
					}

					for (SignatureLayer signatureLayer : contentObject.getSignatureLayers()) {

						orphanedLocators.addAll(findMissingBlobs(dataStoreId, signatureLayer));
					}
				}

				for (AnnotationLayer annotationLayer : representation.getAnnotationLayers()) {

					orphanedLocators.addAll(findMissingBlobs(dataStoreId, annotationLayer));
				}

				for (SignatureLayer signatureLayer : representation.getSignatureLayers()) {

					orphanedLocators.addAll(findMissingBlobs(dataStoreId, signatureLayer));
				}
			}
		}

		return orphanedLocators;
	}

	private List<StorageLocator> findMissingBlobs(String dataStoreId, Retrievable retrievable)
			throws StorageServiceException {

		return findMissingBlobs(dataStoreId, retrievable.getStorageLocators());
	}

	private List<StorageLocator> findMissingBlobs(String dataStoreId,
			List<StorageLocator> storageLocators) throws StorageServiceException {

		List<StorageLocator> orphanedLocators = new ArrayList<StorageLocator>();

		if (storageLocators != null) {
			for (StorageLocator storageLocator : storageLocators) {

				// A null data store id matches every locator; otherwise only locators on that data
				// store are checked.
				if (dataStoreId == null || storageLocator.getDataStoreId().equals(dataStoreId)) {

					try {
						String dbSelector = storageLocator.getDataStore()
								.getDbSelectorAtStorageSystem();
						String url = storageLocator.getDataStore().getStorageSystem().getUrl();
						SednaStorageSystemClient storageSystemClient = getStorageServerConnection(url);
						// Each matching locator costs one existence request to its storage system,
						// and any error aborts the whole scan with a service exception.
						if (!storageSystemClient.exists(
								getTicket(url, dbSelector),
								dbSelector,
								storageLocator.getLocator())) {

							orphanedLocators.add(storageLocator);
						}

					} catch (Exception e) {

						throw logAndCreateServiceException(e);
					}
				}
			}
		}

		return orphanedLocators;
	}

	public Map<String, List<StorageLocatorTimeRange>> getStorageLocatorTimeRangesByContentRepositoryId(
			String dataStoreId, Date startInstanceDate, Date endInstanceDate, int maxPackageSize)
					throws StorageServiceException {

		try {

			Map<String, List<StorageLocatorTimeRange>> timeRangesByContentRepositories =
					new HashMap<String, List<StorageLocatorTimeRange>>();

			// A content repository with several partitions appears several times, and all its
			// ranges are collected into one list under its id.
			for (Partition partition : getPartitions()) {

				ContentRepository contentRepository = partition.getContentRepository();

				// A partition counts only if the data store is among the repository's data stores,
				// including its default and primary ones.
				if (getDataStoreIds(contentRepository).contains(dataStoreId)) {

					List<StorageLocatorTimeRange> timeRanges;

					// Creates the list for a repository on first sight, so later partitions of it
					// append to the same list.
					if (timeRangesByContentRepositories.containsKey(contentRepository.getSednaId())) {

						timeRanges = timeRangesByContentRepositories.get(contentRepository
								.getSednaId());

					} else {

						timeRanges = new ArrayList<StorageLocatorTimeRange>();

						timeRangesByContentRepositories.put(contentRepository.getSednaId(),
								timeRanges);
					}

					timeRanges.addAll(getStorageLocatorTimeRanges(dataStoreId, partition,
							startInstanceDate, endInstanceDate,
							maxPackageSize));
				}
			}

			return timeRangesByContentRepositories;

		} catch (Exception e) {

			throw logAndCreateServiceException(e);
		}
	}

	/**
	 * Calls the remote method directly and converts with the document converter, without going
	 * through findAllPartitions.
	 */
	private List<Partition> getPartitions() throws ServerException, StorageServiceException {

		Object partitions = getSession().getCommunicationHandler().invokeRemoteMethod(
				DocumentServiceMapping.FINDALLPARTITIONS,
						new Object[] { super.getSessionIdOrXML() });

		return documentConverter.convertPartitions((Object[])partitions);
	}

	@SuppressWarnings("unchecked")
	private List<StorageLocatorTimeRange> getStorageLocatorTimeRanges(String dataStoreId,
			Partition partition, Date startCreationDate, Date endCreationDate, int maxPackageSize)
					throws ServerException, StorageServiceException {

		// The single data store id is sent as a one-element list, and the server splits the ranges
		// into packages of at most maxPackageSize.
		Object timeRanges = getSession().getCommunicationHandler().invokeRemoteMethod(
				ReplicationServiceMapping.GETSTORAGELOCATORTIMERANGEPACKAGESFORDELETION,
				new Object[] {
				super.getSessionIdOrXML(), Collections.singletonList(dataStoreId),
				partition.getSednaId(), maxPackageSize, startCreationDate, endCreationDate });

		return replicationConverter.convertStorageLocatorTimeRanges(timeRanges);
	}

	private Set<String> getDataStoreIds(ContentRepository contentRepository) {

		// A HashSet removes duplicates when the default or primary data store is also in the
		// repository's list.
		Set<String> dataStoreIds = new HashSet<String>(contentRepository.getDataStoreIds());

		if (StringUtils.isNotEmpty(contentRepository.getDefaultDataStoreId())) {
			dataStoreIds.add(contentRepository.getDefaultDataStoreId());
		}

		if (StringUtils.isNotEmpty(contentRepository.getPrimaryDataStoreId())) {
			dataStoreIds.add(contentRepository.getPrimaryDataStoreId());
		}

		return dataStoreIds;
	}

	/**
	 * Linear search over all storage systems and their data stores; null when no data store has
	 * this id.
	 */
	private StorageSystem getStorageSystem(String dataStoreId) throws StorageServiceException {

		for (StorageSystem storageSystem : findAllStorageSystems()) {

			for (DataStore datastore : storageSystem.getDataStores()) {

				if (datastore.getSednaId().equals(dataStoreId)) {

					return storageSystem;
				}
			}
		}

		return null;
	}

	// *** synchronous replication

	public Map<String, SynchronousReplicationInfo> replicateSyncronous(Retrievable retrievable, String replicationPolicyId) throws StorageServiceException {
		// Public entry point: any active replication policy may apply, not only synchronous ones.
		return replicateSyncronousInternal(retrievable, replicationPolicyId, false);
	}

	private Map<String, SynchronousReplicationInfo> replicateSyncronousInternal(Retrievable retrievable, String replicationPolicyId, boolean useOnlySynchronousPolicy) throws StorageServiceException {

		if (retrievable == null) {
			throw new StorageServiceException("Retrievable is null.",
					ErrorCode.JAVAPI0004);
		}

		Map<String, SynchronousReplicationInfo> result = new HashMap<String, SynchronousReplicationInfo>();

		try {
			ContentRepository contentRepository = retrievable.getContentRepository();

			ReplicationPolicy replicationPolicy;

			// An explicit policy id must resolve to a policy, and it skips the fit check that
			// automatic selection applies.
			if (StringUtils.isNotEmpty(replicationPolicyId)) {
				replicationPolicy = getSession().getReplicationService()
						.findReplicationPolicy(replicationPolicyId);
				if (replicationPolicy == null) {
					throw new StorageServiceException(ErrorMessages.getMessage("StorageService.replicationPolicyNotFound", replicationPolicyId), ErrorCode.JAVAPI0004);
				}
			} else {
				// Automatic selection first looks for a synchronous replication policy that
				// touches one of the retrievable's data stores.
				replicationPolicy = findReplicationPolicyForSynchronousReplication(contentRepository, true, retrievable);
			}

			// An asynchronous policy is tried last, and only when the caller allows it.
			if (replicationPolicy == null && !useOnlySynchronousPolicy) {
				//no synchronous policy found, so try to find an asynchronous policy as last step
				replicationPolicy = findReplicationPolicyForSynchronousReplication(contentRepository, false, retrievable);
			}

			// Only an ACTIVE policy triggers work; otherwise the result map stays empty.
			if (replicationPolicy != null && isReplicationPolicyActive(replicationPolicy)) {

				Map<String, StorageLocator> storageLocatorMap =
						new HashMap<String, StorageLocator>();

				initStorageLocatorMap(storageLocatorMap, retrievable);

				SynchronousReplicationInfo synchronousReplicationInfo =
						replicateSyncronous(retrievable, storageLocatorMap, replicationPolicy);

				// The map holds at most one entry, keyed by the policy id; a null info, when the
				// locator is marked for deletion, adds none.
				if (synchronousReplicationInfo != null) {
					result.put(replicationPolicy.getSednaId(), synchronousReplicationInfo);
				}
			}

			return result;
		} catch (ServiceException | InvalidSessionException e) {
			throw logAndCreateServiceException(e);
		}
	}

	private boolean isReplicationPolicyActive(ReplicationPolicy replicationPolicy) {
		return replicationPolicy.getReplicationPolicyStatus() == ReplicationPolicyStatus.ACTIVE;
	}

	private ReplicationPolicy findReplicationPolicyForSynchronousReplication(
			ContentRepository contentRepository, boolean forceSynchronousPolicy, Retrievable retrievable) throws InvalidSessionException {

		// The first fitting policy in the repository's list wins.
		for (ReplicationPolicy replicationPolicy : contentRepository.getReplicationPolicies()) {

			if (replicationPolicyFitsForRetrievable(replicationPolicy, retrievable, forceSynchronousPolicy)) {
				return replicationPolicy;
			}
		}

		return null;
	}

	private boolean replicationPolicyFitsForRetrievable(ReplicationPolicy replicationPolicy,
			Retrievable retrievable, boolean forceSynchronousPolicy) {

		// A retrievable without locators can match no policy.
		if (retrievable == null || retrievable.getStorageLocators() == null
				|| retrievable.getStorageLocators().isEmpty()) {
			return false;
		}

		// Only REPLICATION rules fit, so automatic selection never returns an external replication
		// policy.
		if (!ReplicationRuleType.REPLICATION.equals(replicationPolicy.getRuleType())) {
			return false;
		}

		if (forceSynchronousPolicy && !replicationPolicy.isSynchronous()) {
			return false;
		}

		// Null locators are ignored; a policy fits when any locator sits on its source or its
		// target data store.
		return retrievable.getStorageLocators().stream()
				.filter(Objects::nonNull)
				.anyMatch(s -> s.getDataStoreId().equals(replicationPolicy.getSourceDataStoreId())
						|| s.getDataStoreId().equals(
								replicationPolicy.getTargetDataStoreId()));
	}

	private SynchronousReplicationInfo replicateSyncronous(Retrievable retrievable,
			Map<String, StorageLocator> storageLocatorMap, ReplicationPolicy replicationPolicy) {

		DataStore sourceDataStore = null;
		DataStore targetDataStore = null;

		StorageLocator sourceStorageLocator;
		StorageLocator targetStorageLocator;

		if (logger.isDebugEnabled()) {
			logger.debug("Synchronous replication of " + retrievable.toString()
					+ " with replication policy " + replicationPolicy.getNameWithNamespace());
		}

		// External replication rules can only arrive here through an explicit policy id, since
		// automatic selection filters them out.
		if (ReplicationRuleType.EXTERNAL_REPLIC.equals(replicationPolicy.getRuleType())) {

			if (logger.isDebugEnabled()) {
				logger.debug("replication policy is of type "
						+ ReplicationRuleType.EXTERNAL_REPLIC + ". Nothing to do here.");
			}

			// If the replication policy is an external replication there is no need for copying anything
			return new SynchronousReplicationInfoImpl(SynchronousReplicationStatus.NO_REPLICATION_NEEDED, null);
		}

		// Looked up by data store id in the map built from the retrievable's locators.
		sourceStorageLocator = storageLocatorMap.get(replicationPolicy.getSourceDataStoreId());
		targetStorageLocator = storageLocatorMap.get(replicationPolicy.getTargetDataStoreId());

		try {
			StorageLocator storageLocatorToReplicate;

			// The direction follows which copy exists. Locators on both data stores need nothing;
			// only the source copy means source to target; only the target copy reverses the
			// roles.
			if (sourceStorageLocator != null && targetStorageLocator != null) {

				// ***** Both source and target data store are in retrievable's storage locators, no need for
				// copying anything.
				return new SynchronousReplicationInfoImpl(SynchronousReplicationStatus.NO_REPLICATION_NEEDED, null);
			} else if (sourceStorageLocator != null) {
				sourceDataStore = replicationPolicy.getSourceDataStore();
				targetDataStore = replicationPolicy.getTargetDataStore();
				storageLocatorToReplicate = sourceStorageLocator;
			} else if (targetStorageLocator != null) {
				sourceDataStore = replicationPolicy.getTargetDataStore();
				targetDataStore = replicationPolicy.getSourceDataStore();
				storageLocatorToReplicate = targetStorageLocator;
			} else {
				return new SynchronousReplicationInfoImpl(SynchronousReplicationStatus.NO_SOURCE_OR_TARGET_STORAGELOCATOR, null);
			}

			// Locators written during failover are not used as the copy source.
			if (storageLocatorToReplicate.isCreatedByFailoverHandling()) {
				// storage locators created by failover handling are skipped here
				return new SynchronousReplicationInfoImpl(SynchronousReplicationStatus.SKIPPED, null);
			}

			Object dto = storageLocatorToReplicate.getDTO();
			// A locator whose transfer object is marked DELETE yields null, so the caller adds no
			// result entry.
			if (dto instanceof StorageLocatorData) {
				StorageLocatorData storageLocatorData = (StorageLocatorData) dto;
				if (TOState.DELETE == storageLocatorData.getState()) {
					// storage locator is marked for deletion
					return null;
				}
			}

			StorageSystemStatus sourceStatus = sourceDataStore.getStorageSystem().getStatus();
			StorageSystemStatus targetStatus = targetDataStore.getStorageSystem().getStatus();

			// A deactivated or broken source stops replication with a status; any other source
			// state, including read-only, may serve as source.
			switch (sourceStatus) {

			case DEACTIVATED:
				return new SynchronousReplicationInfoImpl(SynchronousReplicationStatus.SOURCE_DEACTIVATED, null);

			case BROKEN:
			case FAILED:
			case READ_ONLY_BROKEN:
			case READ_ONLY_FAILED:
				
				return new SynchronousReplicationInfoImpl(SynchronousReplicationStatus.SOURCE_FAILED, null);
			default:
				break;
			}
			// The target must also be writable, so READ_ONLY is refused here, though not for the
			// source.
			switch (targetStatus) {

			case DEACTIVATED:
				return new SynchronousReplicationInfoImpl(SynchronousReplicationStatus.TARGET_DEACTIVATED, null);

			case BROKEN:
			case FAILED:
			case READ_ONLY_BROKEN:
			case READ_ONLY_FAILED:
				return new SynchronousReplicationInfoImpl(SynchronousReplicationStatus.TARGET_FAILED, null);

			case READ_ONLY:
				return new SynchronousReplicationInfoImpl(SynchronousReplicationStatus.TARGET_READ_ONLY, null);

			default:
				break;
			}

			String sourceURL = sourceDataStore.getStorageSystem().getUrl();
			// The ticket comes from the session service for the source data store only.
			String ticket = ((SessionServiceInt)getSession().getSessionService()).
					getDataStoreTicket(sourceDataStore.getSednaId());

			SednaStorageSystemClient storageSystemClient = getStorageServerConnection(sourceURL);

			// The source storage system client copies the blob to the target URL and db selector.
			ArchiveResult archiveResult = storageSystemClient.replicate(ticket,
					sourceDataStore.getDbSelectorAtStorageSystem(),
					storageLocatorToReplicate.getLocator(),
					targetDataStore.getStorageSystem().getUrl(),
					targetDataStore.getDbSelectorAtStorageSystem(),
					null);

			// The copy is rejected only when both sides have a hash and use the same algorithm but
			// the values differ. Different algorithms or a missing hash are accepted.
			if (StringUtils.isNotEmpty(archiveResult.getHashAlgorithm())
					&& StringUtils.isNotEmpty(archiveResult.getHashValueBase64())
					&& StringUtils.isNotEmpty(retrievable.getHashAlgorithm())
					&& StringUtils.isNotEmpty(retrievable.getHashValue())
					&& StringUtils.equals(retrievable.getHashAlgorithm(),
							archiveResult.getHashAlgorithm())
							&& !StringUtils.equals(retrievable.getHashValue(),
									archiveResult.getHashValueBase64())) {
				// This exception is caught by the generic handler below, logged and wrapped again.
				throw new StorageServiceException(
						ErrorMessages.getString("StorageService.dataValidationFailure"),
						ErrorCode.JAVAPI0004);
			}

			// Override false keeps the existing locators and adds the new target locator to the
			// retrievable.
			createStorageLocator(retrievable, targetDataStore, archiveResult, false);

			return new SynchronousReplicationInfoImpl(SynchronousReplicationStatus.FINISHED, null);

		} catch (StorageSystemException e) {

			// Both storage systems are refreshed in the session cache after a storage system
			// error; either data store may still be null if the failure came early.
			invalidateClientCache(sourceDataStore);
			invalidateClientCache(targetDataStore);
			return new SynchronousReplicationInfoImpl(SynchronousReplicationStatus.FAILED, e.getLocalizedMessage());
		} catch (SessionServiceException e) {
			// A ticket failure is reported as a FAILED status instead of an exception.
			return new SynchronousReplicationInfoImpl(SynchronousReplicationStatus.FAILED, e.getLocalizedMessage());
		} catch (Exception e) {
			logger.error("Synchronous replication failed", e);
			throw logAndCreateServiceException(e);
		}
	}

	private void invalidateClientCache(DataStore dataStore) throws StorageServiceException {
		if (dataStore != null) {
			final SEDNASessionBean sednaSessionBean = getSession();
			final SessionCacheMode sessionCacheMode = sednaSessionBean.getSessionCacheMode();
			// For the read-only and read-write cache modes the storage system lookup is run again
			// in write-only cache mode; other modes do nothing.
			switch (sessionCacheMode) {
			case SESSION_CACHE_READONLY:
			case SESSION_CACHE_READWRITE:
				try {
					sednaSessionBean.executeWithCacheModeWriteOnly(() -> {
						sednaSessionBean.getStorageService().findStorageSystem(dataStore.getStorageSystemId());
						return null;
					});
				} catch (StorageServiceException e) {
					// Service exceptions pass through, and anything else is wrapped with its
					// message.
					throw e;
				} catch (Exception e) {
					throw new StorageServiceException(e.getMessage(), e);
				}
			default:
				break;
			}
		}
	}

	private void initStorageLocatorMap(Map<String, StorageLocator> storageLocatorMap,
			Retrievable retrievable) {
		for (StorageLocator storageLocator : retrievable.getStorageLocators()) {
			// Keyed by data store id; when two locators share a data store, the later one replaces
			// the earlier.
			storageLocatorMap.put(storageLocator.getDataStoreId(), storageLocator);
		}
	}
	
	// ***** end replication



	// **************************************************

	@Override
	@Cache(handler = FindAllIds.class, type = ContentRepository.class)
	public Set<String> findAllContentRepositoryIds() throws StorageServiceException {

		// Delegates to the superclass helper with the service method that returns the ids.
		return findAllIdsByServiceMethod(DocumentServiceMapping.FIND_ALL_CONTENT_REPOSITORY_IDS);
	}

	@Override
	@Cache(handler = FindAllIds.class, type = DataStore.class)
	public Set<String> findAllDataStoreIds() throws StorageServiceException {

		return findAllIdsByServiceMethod(DocumentServiceMapping.FIND_ALL_DATA_STORE_IDS);
	}

	@Override
	@Cache(handler = FindAllIds.class, type = RetrievalProfile.class)
	public Set<String> findAllRetrievalProfileIds() throws StorageServiceException {

		return findAllIdsByServiceMethod(DocumentServiceMapping.FIND_ALL_RETRIEVAL_PROFILE_IDS);
	}

	@Override
	@Cache(handler = FindAllIds.class, type = StorageProfile.class)
	public Set<String> findAllStorageProfileIds() throws StorageServiceException {

		return findAllIdsByServiceMethod(DocumentServiceMapping.FIND_ALL_STORAGE_PROFILE_IDS);
	}

	@Override
	@Cache(handler = FindAllIds.class, type = Partition.class)
	public Set<String> findAllPartitionIds() throws StorageServiceException {

		return findAllIdsByServiceMethod(DocumentServiceMapping.FIND_ALL_PARTITION_IDS);
	}

	@Override
	@Cache(handler = FindAllIds.class, type = StorageSystem.class)
	public Set<String> findAllStorageSystemIds() throws StorageServiceException {

		return findAllIdsByServiceMethod(DocumentServiceMapping.FIND_ALL_STORAGE_SYSTEM_IDS);
	}

	@SuppressWarnings({ "unchecked" })
	@Override
	protected <MI> LastDeletionDateContainer<MI> createLastDeletionDateContainer(
			ServiceMethod serviceMethod, Object retVal) {

		// A null reply gives a null container instead of an empty one.
		if (retVal == null) {
			return null;
		}

		// Dispatches on the service method to cast the reply to its transfer type and convert its
		// data; unknown methods go to the superclass.
		if (DocumentServiceMapping.FIND_NEWER_CONTENT_REPOSITORIES.equals(serviceMethod)) {
			LastDeletionContentRepositoryData data = (LastDeletionContentRepositoryData) retVal;
			return (LastDeletionDateContainer<MI>) new LastDeletionDateContainerImpl<ContentRepository>(
					storageConverter.convertContentRepositories(data.getData()),
					data.getLastDeletionDate());
			// ************************
		} else if (DocumentServiceMapping.FIND_NEWER_DATA_STORES.equals(serviceMethod)) {
			LastDeletionDataStoreData data = (LastDeletionDataStoreData) retVal;
			return (LastDeletionDateContainer<MI>) new LastDeletionDateContainerImpl<DataStore>(
					storageConverter.convertDataStores(data.getData()), data.getLastDeletionDate());
			// ************************
		} else if (DocumentServiceMapping.FIND_NEWER_RETRIEVAL_PROFILES.equals(serviceMethod)) {
			LastDeletionRetrievalProfileData data = (LastDeletionRetrievalProfileData) retVal;
			return (LastDeletionDateContainer<MI>) new LastDeletionDateContainerImpl<RetrievalProfile>(
					storageConverter.convertRetrievalProfiles(data.getData()),
					data.getLastDeletionDate());
			// ************************
		} else if (DocumentServiceMapping.FIND_NEWER_STORAGE_PROFILES.equals(serviceMethod)) {
			LastDeletionStorageProfileData data = (LastDeletionStorageProfileData) retVal;
			return (LastDeletionDateContainer<MI>) new LastDeletionDateContainerImpl<StorageProfile>(
					storageConverter.convertStorageProfiles(data.getData()),
					data.getLastDeletionDate());
			// ************************
		} else if (DocumentServiceMapping.FIND_NEWER_PARTITIONS.equals(serviceMethod)) {
			LastDeletionPartitionData data = (LastDeletionPartitionData) retVal;
			return (LastDeletionDateContainer<MI>) new LastDeletionDateContainerImpl<Partition>(
					storageConverter.convertPartitions(data.getData()), data.getLastDeletionDate());
			// ************************
		} else if (DocumentServiceMapping.FIND_NEWER_STORAGE_SYSTEMS.equals(serviceMethod)) {
			LastDeletionStorageSystemData data = (LastDeletionStorageSystemData) retVal;
			return (LastDeletionDateContainer<MI>) new LastDeletionDateContainerImpl<StorageSystem>(
					storageConverter.convertStorageSystems(data.getData()),
					data.getLastDeletionDate());
			// ************************
		} else {
			return super.createLastDeletionDateContainer(serviceMethod, retVal);
		}
	}

	@Override
	public LastDeletionDateContainer<ContentRepository> findNewerContentRepositoriesV2(Date modificationDate) throws StorageServiceException {

		// The superclass helper performs the call, and createLastDeletionDateContainer above
		// decodes the reply.
		return findNewerByServiceMethod(DocumentServiceMapping.FIND_NEWER_CONTENT_REPOSITORIES, modificationDate);
	}

	@Override
	public LastDeletionDateContainer<DataStore> findNewerDataStores(Date modificationDate) throws StorageServiceException {

		return findNewerByServiceMethod(DocumentServiceMapping.FIND_NEWER_DATA_STORES, modificationDate);
	}


	@Override
	public LastDeletionDateContainer<RetrievalProfile> findNewerRetrievalProfiles(Date modificationDate) throws StorageServiceException {

		return findNewerByServiceMethod(DocumentServiceMapping.FIND_NEWER_RETRIEVAL_PROFILES, modificationDate);
	}

	@Override
	public LastDeletionDateContainer<StorageProfile> findNewerStorageProfiles(Date modificationDate) throws StorageServiceException {

		return findNewerByServiceMethod(DocumentServiceMapping.FIND_NEWER_STORAGE_PROFILES, modificationDate);
	}

	public List<LastDeletionDateContainer<AccessProfile>> findNewerAccessProfiles(Date modificationDate)
			throws StorageServiceException {

		try {
			// One remote call returns both kinds of access profile changes together.
			LastDeletionAccessProfilesData returnValue = (LastDeletionAccessProfilesData) getSession().getCommunicationHandler().invokeRemoteMethod(
					DocumentServiceMapping.FIND_NEWER_ACCESS_PROFILES,
					new Object[] {super.getSessionIdOrXML(), modificationDate});
			// The list order is fixed: storage profiles at index 0, retrieval profiles at index 1.
			List<LastDeletionDateContainer<AccessProfile>> result = new ArrayList<LastDeletionDateContainer<AccessProfile>>(2);
			result.add(createLastDeletionDateContainer(
					DocumentServiceMapping.FIND_NEWER_STORAGE_PROFILES, returnValue.getLastDeletionStorageProfileData()));
			result.add(createLastDeletionDateContainer(
					DocumentServiceMapping.FIND_NEWER_RETRIEVAL_PROFILES, returnValue.getLastDeletionRetrievalProfileData()));

			return result;
		} catch (Exception e) {

			// The error message names the remote method that failed.
			throw logAndCreateServiceException(
					e, " -> %s(...)", (Object) DocumentServiceMapping.FIND_NEWER_ACCESS_PROFILES);
		}
	}

	@Override
	public LastDeletionDateContainer<Partition> findNewerPartitions(Date modificationDate) throws StorageServiceException {

		return findNewerByServiceMethod(DocumentServiceMapping.FIND_NEWER_PARTITIONS, modificationDate);
	}

	@Override
	public LastDeletionDateContainer<StorageSystem> findNewerStorageSystems(Date modificationDate)
			throws StorageServiceException {

		return findNewerByServiceMethod(DocumentServiceMapping.FIND_NEWER_STORAGE_SYSTEMS, modificationDate);
	}

	public StorageLocator saveInStorageSystem(
			ContentRepository contentRepository,	Retrievable retrievable,
			InputStream in, long length, String contentType, byte[] fde, Date saveDate, long splitSize)
					throws StorageServiceException {

		// Same as the default save, but with a save date and a split size passed to the storage
		// system.
		return saveInStorageSystem(contentRepository, retrievable, in, length, contentType, fde, saveDate, false, splitSize, null, null);
	}

	public StorageLocator getStorageLocatorFromRetrievalProfile(RetrievalProfile retrievalProfile,
			List<StorageLocator> storageLocators) throws Exception {

		// Delegates to the access profile handler without wrapping its exceptions.
		return accessProfileHandler.getStorageLocatorFromRetrievalProfile(retrievalProfile, storageLocators);
	}

	public StorageLocator saveInStorageSystem(
			ContentRepository contentRepository, Retrievable retrievable,
			InputStream in, long length, String contentType, byte[] fde, DataStore dataStore, String predefinedLocator)
					throws StorageServiceException {

		// An explicit data store disables failover, and a predefined locator is accepted only
		// because the data store is given.
		return saveInStorageSystem(contentRepository, retrievable, in, length, contentType, fde, null, false, 0, dataStore, predefinedLocator);
	}

	public StorageLocator replaceInStorageSystem(
			ContentRepository contentRepository,	Retrievable retrievable,
			InputStream in, long length, String contentType, byte[] fde, DataStore dataStore, String predefinedLocator)
					throws StorageServiceException {

		// Replace with an explicit data store: existing locators are removed and no failover is
		// tried.
		return saveInStorageSystem(contentRepository, retrievable, in, length, contentType, fde, null, true, 0, dataStore, predefinedLocator);
	}

	public Map<StorageLocator, ContentValidationStatus> validateContent(Retrievable retrievable, String dataStoreId, boolean validateHashValue) throws StorageServiceException {

		// Refuses servers older than the required version before any storage access.
		requireServerMinimum3_03();
		// Sized for one entry per storage locator of the retrievable.
		Map<StorageLocator, ContentValidationStatus> result = SERCollectionUtils.newHashMap(retrievable.getStorageLocators().size());
		validateContent(retrievable, dataStoreId, validateHashValue, result);
		return result;
	}

	private void validateContent(Retrievable retrievable, String dataStoreId, boolean validateHashValue, Map<StorageLocator, ContentValidationStatus> resultMap) throws StorageServiceException {

		for (StorageLocator storageLocator: retrievable.getStorageLocators()) {

			ContentValidationStatus validationStatus = null;

			try {

				final DataStore dataStore = storageLocator.getDataStore();
				// When a data store id is given, locators on other data stores are skipped and get
				// no entry in the map.
				if (StringUtils.isNotBlank(dataStoreId) && StringUtils.equals(dataStoreId, storageLocator.getDataStoreId()) == false) {
					continue;
				}

				final String storageSystemURL = dataStore.getStorageSystem().getUrl();
				SednaStorageSystemClient storageSystemClient = getStorageServerConnection(storageSystemURL);
				final String ticket = getTicket(dataStore.getSednaId());
				final String hashAlgorithm = retrievable.getHashAlgorithm();
				final String hashValue = retrievable.getHashValue();
				// The hash is checked only when requested and when the retrievable has both an
				// algorithm and a value; success means OK.
				if (validateHashValue && !StringUtils.isBlank(hashAlgorithm) && !StringUtils.isBlank(hashValue)) {
					storageSystemClient.validateHashValue(
							ticket,
							dataStore.getDbSelectorAtStorageSystem(),
							storageLocator.getLocator(),
							hashAlgorithm,
							hashValue);
					validationStatus = ContentValidationStatus.OK;
				} else {
					final boolean exists = storageSystemClient.exists(
							ticket,
							dataStore.getDbSelectorAtStorageSystem(),
							storageLocator.getLocator());
					// Example: an existing blob with hash validation requested but no stored hash
					// gives NO_HASHVALUE; without the request it gives OK; a missing blob gives
					// NOT_FOUND.
					validationStatus = exists ? (validateHashValue ? ContentValidationStatus.NO_HASHVALUE : ContentValidationStatus.OK) : ContentValidationStatus.NOT_FOUND;
				}
			} catch (SessionServiceException e) {
				throw logAndCreateServiceException(e);
			} catch (ContentBlobNotFoundException e) {
				validationStatus = ContentValidationStatus.NOT_FOUND;
			} catch (DataValidationException e) {
				// HTTP status 571 maps to HASHALGORITHM_NOT_FOUND and 572 to
				// HASHVALUE_DOES_NOT_MATCH; any other status becomes a service exception.
				switch (e.getHTTPStatus()) {
				case 571:
					validationStatus = ContentValidationStatus.HASHALGORITHM_NOT_FOUND;
					break;
				case 572:
					validationStatus = ContentValidationStatus.HASHVALUE_DOES_NOT_MATCH;
					break;
				default:
					throw logAndCreateServiceException(e);
				}
			} catch (InvalidSessionException | StorageSystemException e) {
				throw logAndCreateServiceException(e);
			}

			// Results are keyed by locator, so one map can collect the statuses of many
			// retrievables.
			resultMap.put(storageLocator, validationStatus);
		}
	}

	private void validateAnnotationObjectContent(AnnotatableObject annotatableObject, String dataStoreId, boolean validateHashValue, Map<StorageLocator, ContentValidationStatus> resultMap) throws StorageServiceException {

		// Annotation and signature layers are validated separately and their results merged into
		// the shared map.
		for (AnnotationLayer annotationLayer: annotatableObject.getAnnotationLayers()) {
			resultMap.putAll(validateContent(annotationLayer, dataStoreId, validateHashValue));
		}

		for (SignatureLayer signatureLayer: annotatableObject.getSignatureLayers()) {
			resultMap.putAll(validateContent(signatureLayer, dataStoreId, validateHashValue));
		}
	}

	public Map<StorageLocator, ContentValidationStatus> validateContent(Document document, String dataStoreId, boolean validateHashValue) throws StorageServiceException {

		requireServerMinimum3_03();
		Map<StorageLocator, ContentValidationStatus> result = new HashMap<StorageLocator, ContentValidationStatus>();
		// Null versions, representations or content object lists are skipped instead of failing.
		if (document.getDocumentVersions() != null) {
			for (DocumentVersion documentVersion : document.getDocumentVersions()) {
				if (documentVersion.getRepresentations() != null) {
					for (Representation representation: documentVersion.getRepresentations()) {
						if (representation.getContentObjects() != null) {
							for (ContentObject contentObject: representation.getContentObjects()) {
								// ***** validate content object storage locators...
								validateContent(contentObject, dataStoreId, validateHashValue, result);
								// ***** ... and all annotation layers referenced by this content object
								validateAnnotationObjectContent(contentObject, dataStoreId, validateHashValue, result);
							}
						}
						// ***** validate all annotation layers referenced by this representation
						validateAnnotationObjectContent(representation, dataStoreId, validateHashValue, result);
					}
				}
			}
		}
		return result;
	}

	private Map<StorageLocator, ContentValidationStatus> validateContent(List<Retrievable> retrievables, String dataStoreId, boolean validateHashValue) throws StorageServiceException {

		// Sized for one entry per retrievable, though each retrievable can add several locators.
		Map<StorageLocator, ContentValidationStatus> resultMap = SERCollectionUtils.newHashMap(retrievables.size());

		for (Retrievable retrievable: retrievables) {
			validateContent(retrievable, dataStoreId, validateHashValue, resultMap);
		}

		return resultMap;
	}

	public Map<StorageLocator, ContentValidationStatus> validateContentByContentRepository(String contentRepositoryId, String dataStoreId, Date startInstanceDate, Date endInstanceDate, boolean validateHashValue) throws StorageServiceException {

		requireServerMinimum3_03();
		// Fetches the repository's retrievables in the time range from the server, then validates
		// only their locators on the given data store.
		return validateContent(
				getRetrievablesByContentRepository(contentRepositoryId, dataStoreId, startInstanceDate, endInstanceDate),
				dataStoreId,
				validateHashValue);
	}

	public Map<StorageLocator, ContentValidationStatus> validateContentByDataStore(String dataStoreId, Date startInstanceDate, Date endInstanceDate, boolean validateHashValue) throws StorageServiceException {

		requireServerMinimum3_03();
		// Same as the repository variant, but the server selects retrievables by data store alone.
		return validateContent(
				getRetrievablesByDataStore(dataStoreId, startInstanceDate, endInstanceDate),
				dataStoreId,
				validateHashValue);
	}

	@SuppressWarnings({ "unchecked" })
	public List<Retrievable> getRetrievablesByContentRepository(String contentRepositoryId, String dataStoreId, Date startInstanceDate, Date endInstanceDate) throws StorageServiceException {

		requireServerMinimum3_03();
		try {

			// The server returns the retrievables of the repository and data store created between
			// the two dates, and the document converter turns them into Retrievable objects.
			final Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(
					DocumentServiceMapping.GET_STORABLES_BY_CONTENT_REPOSITORY,
					new Object[] {
							getSessionIdOrXML(),
							contentRepositoryId,
							dataStoreId,
							startInstanceDate,
							endInstanceDate
					});

			return documentConverter.convertToRetrievables(returnValue);
		} catch (Exception e) {
			throw logAndCreateServiceException(e);
		}
	}

	@SuppressWarnings({ "unchecked" })
	public List<Retrievable> getRetrievablesByDataStore(String dataStoreId, Date startInstanceDate, Date endInstanceDate) throws StorageServiceException {

		requireServerMinimum3_03();
		try {

			// Same as the repository query, without a repository id.
			final Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(
					DocumentServiceMapping.GET_STORABLES_BY_DATASTORE,
					new Object[] {
							getSessionIdOrXML(),
							dataStoreId,
							startInstanceDate,
							endInstanceDate
					});

			return documentConverter.convertToRetrievables(returnValue);
		} catch (Exception e) {
			throw logAndCreateServiceException(e);
		}
	}
}
