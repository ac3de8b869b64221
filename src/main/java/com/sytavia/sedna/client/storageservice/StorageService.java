/*
 * Declares the storage layer's lookups and content operations. One group finds configuration
 * entities (content repositories, data stores, partitions, full-text servers, retrieval and
 * storage profiles, storage systems) by id, by name with a namespace or storage system, by date or
 * number, or all at once as objects or id sets, and the findNewer methods take a since date. A
 * second group moves content: saveInStorageSystem and replaceInStorageSystem take a stream with
 * its size and hash data and return a StorageLocator, and loadFromStorageSystem returns a
 * RetrievalResult for a Retrievable. The remaining methods find missing blobs, validate content,
 * replicate and build retrieval URLs.
 */
package com.sytavia.sedna.client.storageservice;

import com.sytavia.sedna.client.exception.InvalidSessionException;
import com.sytavia.sedna.client.exception.ServiceException;
import com.sytavia.sedna.client.model.AccessProfile;
import com.sytavia.sedna.client.model.ContentRepository;
import com.sytavia.sedna.client.model.DataStore;
import com.sytavia.sedna.client.model.Document;
import com.sytavia.sedna.client.model.FulltextServer;
import com.sytavia.sedna.client.model.LastDeletionDateContainer;
import com.sytavia.sedna.client.model.Namespace;
import com.sytavia.sedna.client.model.Partition;
import com.sytavia.sedna.client.model.Retrievable;
import com.sytavia.sedna.client.model.RetrievalProfile;
import com.sytavia.sedna.client.model.RetrievalResult;
import com.sytavia.sedna.client.model.StorageLocator;
import com.sytavia.sedna.client.model.StorageLocatorTimeRange;
import com.sytavia.sedna.client.model.StorageProfile;
import com.sytavia.sedna.client.model.StorageSystem;
import com.sytavia.sedna.client.model.SynchronousReplicationInfo;
import com.sytavia.sedna.client.model.document.ContentValidationStatus;

import java.io.InputStream;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

public interface StorageService {

    /**
     * The findAll methods return full objects as Lists; the findAll...Ids methods further down
     * return only ids, as Sets.
     */
    public List<ContentRepository> findAllContentRepositories()
            throws StorageServiceException;

    public List<DataStore> findAllDataStores() throws StorageServiceException;

    public List<Partition> findAllPartitions() throws StorageServiceException;

    public List<FulltextServer> findAllFullTextServers() throws StorageServiceException;

    public List<RetrievalProfile> findAllRetrievalProfiles()
            throws StorageServiceException;

    public List<StorageProfile> findAllStorageProfiles()
            throws StorageServiceException;

    public List<StorageSystem> findAllStorageSystems() throws StorageServiceException;

    public List<ContentRepository> findContentRepositoriesByAttributeDefinition(String attributeDefinitionId)
            throws StorageServiceException;

    public List<ContentRepository> findContentRepositoriesByInformationObjectType(
            String informationObjectType) throws StorageServiceException;

    public ContentRepository findContentRepository(String contentRepositoryId)
            throws StorageServiceException;

    public ContentRepository findContentRepositoryByShortName(String shortName)
            throws StorageServiceException;

    public DataStore findDataStore(String dataStoreId) throws StorageServiceException;

    /**
     * Data stores are looked up by name within a storage system id, whereas profiles and storage
     * systems pair the name with a Namespace object and full-text servers with a namespace id
     * string.
     */
    public DataStore findDataStoreByNameAndStorageSystem(String name,
                                                         String storageSystemId) throws StorageServiceException;

    public RetrievalProfile findDefaultRetrievalProfile()
            throws StorageServiceException;

    public StorageProfile findDefaultStorageProfile()
            throws StorageServiceException;

    public FulltextServer findFullTextServer(String fulltextId) throws StorageServiceException;

    public FulltextServer findFullTextServerByNameAndNamespaceId(String name,
                                                                 String namespaceId) throws StorageServiceException;

    public Partition findPartition(String partitionId) throws StorageServiceException;

    /**
     * A partition is found by id, by a date within a content repository, or by its number within a
     * content repository; the number form matches deletePartition in StorageManagementService.
     */
    public Partition findPartitionByDate(String contentRepositoryId, Date date)
            throws StorageServiceException;

    public Partition findPartitionByNumber(String contentRepositoryId,
                                           int partitionNumber) throws StorageServiceException;

    public RetrievalProfile findRetrievalProfile(String retrievalProfileId)
            throws StorageServiceException;

    public RetrievalProfile findRetrievalProfileByNameNamespace(String name,
                                                                Namespace namespace) throws StorageServiceException;

    public StorageProfile findStorageProfile(String storageprofileId)
            throws StorageServiceException;

    public StorageProfile findStorageProfileByNameNamespace(String name,
                                                            Namespace namespace) throws StorageServiceException;

    public StorageSystem findStorageSystem(String storageSystemId)
            throws StorageServiceException;

    public StorageSystem findStorageSystemByNameAndNamespace(String name,
                                                             Namespace namespace) throws StorageServiceException;

    public List<StorageSystem> findStorageSystemsByLocation(String location)
            throws StorageServiceException;

    public void invalidateHashAlgorithmClientCaches(StorageSystem storageSystem)
            throws StorageServiceException;

    /**
     * Only this overload declares InvalidSessionException and StorageServiceException; the two
     * byte-range overloads below declare no checked exceptions, so any failure they raise must be
     * unchecked.
     */
    public RetrievalResult loadFromStorageSystem(Retrievable retrievable)
            throws InvalidSessionException, StorageServiceException;

    /**
     * firstByte and byteCount are longs, so offsets past Integer.MAX_VALUE (2,147,483,647) fit;
     * the next overload adds a verifyHash flag.
     */
    public RetrievalResult loadFromStorageSystem(Retrievable retrievable,
                                                 long firstByte, long byteCount);

    public RetrievalResult loadFromStorageSystem(Retrievable retrievable,
                                                 long firstByte, long byteCount, boolean verifyHash);

    /**
     * Base save overload: content repository, retrievable, the data stream with its declared size,
     * a provided hash string and hash bytes. The four overloads below keep these six leading
     * parameters and append a DataStore with hash algorithm, a chronicle creation date, that date
     * plus a version, or all of these, each returning a StorageLocator.
     */
    public StorageLocator saveInStorageSystem(ContentRepository contentRepository,
                                              Retrievable retrievable, InputStream data, long dataSize,
                                              String providedHash, byte[] hashValue)
            throws StorageServiceException;

    public StorageLocator saveInStorageSystem(ContentRepository contentRepository,
                                              Retrievable retrievable, InputStream data, long dataSize,
                                              String providedHash, byte[] hashValue, DataStore dataStore,
                                              String hashAlgorithm) throws StorageServiceException;

    public StorageLocator saveInStorageSystem(ContentRepository contentRepository,
                                              Retrievable retrievable, InputStream data, long dataSize,
                                              String providedHash, byte[] hashValue,
                                              Date chronicleCreationDate) throws StorageServiceException;

    public StorageLocator saveInStorageSystem(ContentRepository contentRepository,
                                              Retrievable retrievable, InputStream data, long dataSize,
                                              String providedHash, byte[] hashValue,
                                              Date chronicleCreationDate, long chronicleVersion)
            throws StorageServiceException;

    public StorageLocator saveInStorageSystem(ContentRepository contentRepository,
                                              Retrievable retrievable, InputStream data, long dataSize,
                                              String providedHash, byte[] hashValue,
                                              Date chronicleCreationDate, long chronicleVersion,
                                              DataStore overrideDataStore, String overrideHashAlgorithm)
            throws StorageServiceException;

    /**
     * Declares plain Exception, so callers must catch or rethrow Exception itself; it returns one
     * StorageLocator given a RetrievalProfile and a list of locators, and is public without saying
     * so, as all interface methods are.
     */
    StorageLocator getStorageLocatorFromRetrievalProfile(RetrievalProfile retrievalProfile, List<StorageLocator> storageLocators) throws Exception;

    /**
     * findMissingBlobs takes either a content repository with a from-to date range, a content
     * repository with a Document, or a Document alone; findMissingBlobsForContentRepository adds a
     * data store id to the range form. All return Lists of StorageLocator.
     */
    public List<StorageLocator> findMissingBlobs(String contentRepositoryId,
                                                 Date from,
                                                 Date to) throws StorageServiceException;

    public List<StorageLocator> findMissingBlobsForContentRepository(String contentRepositoryId, String dataStoreId,
                                                                     Date from, Date to) throws StorageServiceException;

    public List<StorageLocator> findMissingBlobs(String contentRepositoryId, Document document) throws StorageServiceException;

    public List<StorageLocator> findMissingBlobs(Document document) throws StorageServiceException;

    /**
     * maxGroups is an int passed with the from and to dates; the result maps String keys to Lists
     * of StorageLocatorTimeRange.
     */
    public Map<String, List<StorageLocatorTimeRange>> getStorageLocatorTimeRangesByContentRepositoryId(
            String contentRepositoryId, Date from, Date to, int maxGroups)
            throws StorageServiceException;

    /**
     * Takes a Retrievable together with an information object id and returns a map from String
     * keys to SynchronousReplicationInfo.
     */
    public Map<String, SynchronousReplicationInfo> replicateSyncronous(Retrievable retrievable,
                                                                       String informationObjectId) throws StorageServiceException;

    /**
     * The replace overloads repeat the first four save overloads parameter for parameter and also
     * return a StorageLocator; a fifth overload at the end of the interface takes date, version,
     * DataStore and hash algorithm together.
     */
    public StorageLocator replaceInStorageSystem(ContentRepository contentRepository,
                                                 Retrievable retrievable, InputStream data, long dataSize,
                                                 String providedHash, byte[] hashValue)
            throws StorageServiceException;

    public StorageLocator replaceInStorageSystem(ContentRepository contentRepository,
                                                 Retrievable retrievable, InputStream data, long dataSize,
                                                 String providedHash, byte[] hashValue, DataStore dataStore,
                                                 String hashAlgorithm) throws StorageServiceException;

    public StorageLocator replaceInStorageSystem(ContentRepository contentRepository,
                                                 Retrievable retrievable, InputStream data, long dataSize,
                                                 String providedHash, byte[] hashValue,
                                                 Date chronicleCreationDate) throws StorageServiceException;

    public StorageLocator replaceInStorageSystem(ContentRepository contentRepository,
                                                 Retrievable retrievable, InputStream data, long dataSize,
                                                 String providedHash, byte[] hashValue,
                                                 Date chronicleCreationDate, long chronicleVersion)
            throws StorageServiceException;

    /**
     * Id-only counterparts of the findAll methods; as Sets they hold each id at most once, and
     * full-text servers have no id method here.
     */
    public Set<String> findAllContentRepositoryIds()
            throws StorageServiceException;

    public Set<String> findAllDataStoreIds() throws StorageServiceException;

    public Set<String> findAllRetrievalProfileIds()
            throws StorageServiceException;

    public Set<String> findAllStorageProfileIds() throws StorageServiceException;

    public Set<String> findAllPartitionIds() throws StorageServiceException;

    public Set<String> findAllStorageSystemIds() throws StorageServiceException;

    /**
     * Each findNewer method takes a since Date; all but findNewerAccessProfiles return one
     * LastDeletionDateContainer, and that one returns a List of them.
     */
    public LastDeletionDateContainer<ContentRepository> findNewerContentRepositoriesV2(Date since)
            throws StorageServiceException;

    public LastDeletionDateContainer<DataStore> findNewerDataStores(Date since)
            throws StorageServiceException;

    public LastDeletionDateContainer<RetrievalProfile> findNewerRetrievalProfiles(
            Date since) throws StorageServiceException;

    public LastDeletionDateContainer<StorageProfile> findNewerStorageProfiles(
            Date since) throws StorageServiceException;

    public List<LastDeletionDateContainer<AccessProfile>> findNewerAccessProfiles(
            Date since) throws StorageServiceException;

    public LastDeletionDateContainer<Partition> findNewerPartitions(Date since)
            throws StorageServiceException;

    public LastDeletionDateContainer<StorageSystem> findNewerStorageSystems(
            Date since) throws StorageServiceException;

    /**
     * Declares ServiceException, the superclass of StorageServiceException, along with
     * InvalidSessionException; the result is an array of URL strings shaped by the httpIfPossible
     * flag.
     */
    public abstract String[] getRetrievalURLs(Retrievable retrievable, boolean httpIfPossible) throws ServiceException, InvalidSessionException;

    /**
     * Results map each StorageLocator to one ContentValidationStatus; this form and the Document
     * form take a content repository id, while the ByContentRepository and ByDataStore forms take
     * a from-to date range, and every form takes includeDetails.
     */
    public Map<StorageLocator, ContentValidationStatus> validateContent(
            Retrievable retrievable, String contentRepositoryId,
            boolean includeDetails) throws StorageServiceException;

    public Map<StorageLocator, ContentValidationStatus> validateContent(
            Document document, String contentRepositoryId, boolean includeDetails)
            throws StorageServiceException;

    public Map<StorageLocator, ContentValidationStatus> validateContentByContentRepository(
            String contentRepositoryId, String dataStoreId, Date from, Date to, boolean includeDetails)
            throws StorageServiceException;

    public Map<StorageLocator, ContentValidationStatus> validateContentByDataStore(
            String dataStoreId, Date from, Date to, boolean includeDetails)
            throws StorageServiceException;

    /**
     * Same parameters as validateContentByContentRepository minus includeDetails, returning
     * Retrievables instead of statuses; the ByDataStore form drops the content repository id.
     */
    public List<Retrievable> getRetrievablesByContentRepository(
            String contentRepositoryId, String dataStoreId, Date from, Date to)
            throws StorageServiceException;

    public List<Retrievable> getRetrievablesByDataStore(
            String dataStoreId, Date from, Date to)
            throws StorageServiceException;

    /**
     * Declared apart from the other replace overloads, it is the counterpart of the widest save
     * overload, with lastModifiedDate and version where save names chronicleCreationDate and
     * chronicleVersion.
     */
    public StorageLocator replaceInStorageSystem(ContentRepository contentRepository,
                                                 Retrievable retrievable, InputStream data, long dataSize,
                                                 String providedHash, byte[] hashValue,
                                                 Date lastModifiedDate, long version, DataStore dataStore,
                                                 String hashAlgorithm) throws StorageServiceException;
}
