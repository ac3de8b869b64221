/*
 * Declares the remote operations for documents and their versions, representations, content
 * objects and annotation and signature layers. It also covers lookups of storage configuration
 * (partitions, content repositories, data stores, storage and retrieval profiles, storage
 * systems), search paging, locking, logical and physical deletion with restore, storage-size
 * checks, locator indexes and orphan-blob handling. Every method takes a String token as its first
 * argument and declares SednaWSException, so callers handle failures through that one checked
 * type. Most document-level operations address an object by an id plus a partitionId, and many
 * reads add a Date version. None of the methods has a default body, so an implementing class must
 * provide every method, including any added here later.
 */
package com.sytavia.sedna.services.transfer.xf.ws;

import com.sytavia.sedna.base.instance.QueryTrashBehaviour;
import com.sytavia.sedna.base.locking.LockGranularity;
import com.sytavia.sedna.base.locking.LockScope;
import com.sytavia.sedna.base.locking.LockType;
import com.sytavia.sedna.base.schema.LifecycleState;
import com.sytavia.sedna.services.transfer.xf.types.AdditionalItemData;
import com.sytavia.sedna.services.transfer.xf.types.AnnotationLayerData;
import com.sytavia.sedna.services.transfer.xf.types.AttributeData;
import com.sytavia.sedna.services.transfer.xf.types.ContentObjectData;
import com.sytavia.sedna.services.transfer.xf.types.ContentRepositoryData;
import com.sytavia.sedna.services.transfer.xf.types.DataStoreData;
import com.sytavia.sedna.services.transfer.xf.types.DocumentData;
import com.sytavia.sedna.services.transfer.xf.types.DocumentSearchResultData;
import com.sytavia.sedna.services.transfer.xf.types.DocumentSearchResultData2;
import com.sytavia.sedna.services.transfer.xf.types.DocumentSearchResultData3;
import com.sytavia.sedna.services.transfer.xf.types.DocumentSearchResultData4;
import com.sytavia.sedna.services.transfer.xf.types.DocumentVersionData;
import com.sytavia.sedna.services.transfer.xf.types.DocumentVersionWithAdditionalItemsData;
import com.sytavia.sedna.services.transfer.xf.types.DocumentWithAdditionalItemsData;
import com.sytavia.sedna.services.transfer.xf.types.DocumentWithRelationshipData;
import com.sytavia.sedna.services.transfer.xf.types.HighlightInformationData;
import com.sytavia.sedna.services.transfer.xf.types.InformationObjectReferenceData;
import com.sytavia.sedna.services.transfer.xf.types.LastDeletionAccessProfilesData;
import com.sytavia.sedna.services.transfer.xf.types.LastDeletionContentRepositoryData;
import com.sytavia.sedna.services.transfer.xf.types.LastDeletionDataStoreData;
import com.sytavia.sedna.services.transfer.xf.types.LastDeletionPartitionData;
import com.sytavia.sedna.services.transfer.xf.types.LastDeletionRetrievalProfileData;
import com.sytavia.sedna.services.transfer.xf.types.LastDeletionStorageProfileData;
import com.sytavia.sedna.services.transfer.xf.types.LastDeletionStorageSystemData;
import com.sytavia.sedna.services.transfer.xf.types.OrphanBlobMoveResultData;
import com.sytavia.sedna.services.transfer.xf.types.OrphanBlobStatisticData;
import com.sytavia.sedna.services.transfer.xf.types.PartitionData;
import com.sytavia.sedna.services.transfer.xf.types.RelationshipData;
import com.sytavia.sedna.services.transfer.xf.types.RepresentationData;
import com.sytavia.sedna.services.transfer.xf.types.RetrievalProfileData;
import com.sytavia.sedna.services.transfer.xf.types.SAPInfoData;
import com.sytavia.sedna.services.transfer.xf.types.SednaWSException;
import com.sytavia.sedna.services.transfer.xf.types.SignatureLayerData;
import com.sytavia.sedna.services.transfer.xf.types.StorableContainerData;
import com.sytavia.sedna.services.transfer.xf.types.StorageProfileData;
import com.sytavia.sedna.services.transfer.xf.types.StorageSystemData;
import com.sytavia.sedna.services.transfer.xf.types.VersionedInformationObjectReferenceData;

import java.util.Date;
import java.util.List;
import java.util.Set;

public abstract interface DocumentServiceWS extends SednaWS
{
  /**
   * Unlike most mutators here, this takes the whole DocumentData rather than an id and
   * partitionId, plus the new owner as a plain String, and returns a DocumentData.
   */
  public abstract DocumentData changeOwner(String token, DocumentData document, String owner)
    throws SednaWSException;

  public abstract DocumentData checkinDocument(String token, String documentId, String partitionId)
    throws SednaWSException;

  /**
   * Only checkout takes an AttributeData array; checkin, releaseCheckedOutDocument and
   * releaseDocument take just the documentId and partitionId pair.
   */
  public abstract DocumentData checkoutDocument(String token, String documentId, String partitionId, AttributeData[] attributes)
    throws SednaWSException;

  /**
   * Takes the same searchId parameter as getSearchResults and getSearchResults3 and reports the
   * outcome as a boolean rather than returning data.
   */
  public abstract boolean closeSearchResult(String token, String searchId)
    throws SednaWSException;

  /**
   * Returns an int count instead of result objects, and, unlike the searchDocuments family, it is
   * scoped by a partitionId argument.
   */
  public abstract int countDocuments(String token, String query, String partitionId)
    throws SednaWSException;

  public abstract AnnotationLayerData createAnnotationLayerOnRepresentation(String token, AnnotationLayerData annotationLayer)
    throws SednaWSException;

  public abstract DocumentData createDocument(String token, DocumentData document)
    throws SednaWSException;

  public abstract ContentObjectData createContentObject(String token, ContentObjectData contentObject)
    throws SednaWSException;

  /**
   * The createAsCurrent flag is the only extra input beyond the version data, and the result type
   * is DocumentData, not DocumentVersionData.
   */
  public abstract DocumentData createDocumentVersion(String token, DocumentVersionData documentVersion, boolean createAsCurrent)
    throws SednaWSException;

  public abstract RepresentationData createRepresentation(String token, RepresentationData representation)
    throws SednaWSException;

  public abstract SignatureLayerData createSignatureLayer(String token, SignatureLayerData signatureLayer)
    throws SednaWSException;

  /**
   * In this delete family (annotation layers, content objects, documents, representations,
   * signature layers), all ids in one call share a single partitionId and a single Date version
   * argument, and nothing is returned.
   */
  public abstract void deleteAnnotationLayers(String token, String[] ids, String partitionId, Date version)
    throws SednaWSException;

  public abstract void deleteContentObjects(String token, String[] ids, String partitionId, Date version)
    throws SednaWSException;

  public abstract void deleteDocuments(String token, String[] ids, String partitionId, Date version)
    throws SednaWSException;

  /**
   * Deletes a single document, returns a boolean, and carries a free-text comment.
   * deleteDocumentLogicalWithComment takes the same four arguments but returns a DocumentData.
   */
  public abstract boolean deleteDocumentWithComment(String token, String documentId, String partitionId, String comment)
    throws SednaWSException;

  /**
   * Takes an InformationObjectReferenceData array instead of an id array plus one partitionId. The
   * same parameter type is accepted by deleteDocumentsLogical and restoreDocuments.
   */
  public abstract void deleteDocuments2(String token, InformationObjectReferenceData[] references)
    throws SednaWSException;

  public abstract void deleteRepresentations(String token, String[] ids, String partitionId, Date version)
    throws SednaWSException;

  public abstract void deleteSignatureLayers(String token, String[] ids, String partitionId, Date version)
    throws SednaWSException;

  /**
   * Returns short names only. findAllContentRepositoryIds returns ids, and findContentRepositories
   * returns the full data objects.
   */
  public abstract String[] findAllContentRepositoryShortNames(String token)
    throws SednaWSException;

  public abstract String[] findAllContentRepositoryIds(String token)
    throws SednaWSException;

  public abstract DataStoreData[] findAllDataStores(String token)
    throws SednaWSException;

  /**
   * Each findAll…Ids method here has a matching findNewer… method that takes a Date timestamp and
   * returns a LastDeletion… data type for the same kind of object.
   */
  public abstract String[] findAllDataStoreIds(String token)
    throws SednaWSException;
  
  /**
   * This method and other signatures below that omit public abstract are still public and
   * abstract, because interface methods are implicitly both.
   */
  LastDeletionDataStoreData findNewerDataStores(String token, Date timestamp)
    throws SednaWSException;

  public abstract RetrievalProfileData[] findAllRetrievalProfiles(String token)
    throws SednaWSException;

  public abstract String[] findAllRetrievalProfileIds(String token)
    throws SednaWSException;
  
  /**
   * Follows the same pattern as findNewerDataStores: a single Date timestamp in, and a
   * LastDeletion… wrapper out rather than an array.
   */
  public abstract LastDeletionRetrievalProfileData findNewerRetrievalProfiles(String token, Date timestamp)
    throws SednaWSException;
  
  public abstract StorageProfileData[] findAllStorageProfiles(String token)
    throws SednaWSException;

  public abstract String[] findAllStorageProfileIds(String token)
    throws SednaWSException;
  
  LastDeletionStorageProfileData findNewerStorageProfiles(String token, Date timestamp)
    throws SednaWSException;
  
  /**
   * Access profiles have only this timestamp lookup here, with no findAll or findAllIds
   * counterpart in this interface.
   */
  LastDeletionAccessProfilesData findNewerAccessProfiles(String token, Date timestamp)
      throws SednaWSException;
  
  public abstract StorageSystemData[] findAllStorageSystems(String token)
    throws SednaWSException;

  public abstract AnnotationLayerData findAnnotationLayer(String token, String annotationLayerId, String partitionId, Date version)
    throws SednaWSException;

  public abstract ContentRepositoryData[] findContentRepositories(String token)
    throws SednaWSException;
  
  public abstract LastDeletionContentRepositoryData findNewerContentRepositories(String token, Date timestamp)
    throws SednaWSException;

  /**
   * Filters content repositories by an attribute definition id. The next method filters by an
   * information object type id, and both return arrays.
   */
  public abstract ContentRepositoryData[] findContentRepositoriesByAttributeDefinition(String token, String attributeDefinitionId)
    throws SednaWSException;

  public abstract ContentRepositoryData[] findContentRepositoriesByInformationObjectType(String token, String informationObjectTypeId)
    throws SednaWSException;

  public abstract ContentRepositoryData findContentRepository(String token, String contentRepositoryId)
    throws SednaWSException;

  public abstract ContentRepositoryData findContentRepositoryByShortName(String token, String shortName)
    throws SednaWSException;

  public abstract DataStoreData findDataStore(String token, String dataStoreId)
    throws SednaWSException;

  /**
   * Looks a data store up by name within a storage system, so the storageSystemId narrows the name
   * lookup.
   */
  public abstract DataStoreData findDataStoreByNameStorageSystem(String token, String name, String storageSystemId)
    throws SednaWSException;

  public abstract RetrievalProfileData findDefaultRetrievalProfile(String token)
    throws SednaWSException;

  public abstract StorageProfileData findDefaultStorageProfile(String token)
    throws SednaWSException;

  /**
   * The two boolean flags (loadAttributes, loadStructure) and the two Date parameters (from,
   * timestamp) are adjacent and of the same type, so swapping either pair at a call site still
   * compiles.
   */
  public abstract DocumentData findDocument(String token, String documentId, String partitionId, boolean loadAttributes, boolean loadStructure, Date from, Date timestamp)
    throws SednaWSException;

  public abstract DocumentData findDocumentByHistoricalId(String token, String historicalId, String partitionId, boolean loadAttributes)
    throws SednaWSException;

  public abstract DocumentData findDocumentCurrentVersion(String token, String documentId, String partitionId)
    throws SednaWSException;

  public abstract DocumentData findDocumentVersion(String token, String documentId, String partitionId, String versionId, Date version)
    throws SednaWSException;
  
  /**
   * Parameter order differs from findDocument: versionId comes after partitionId, and
   * loadAttributes comes last, after the two Dates.
   */
  public abstract DocumentData findNewerDocumentVersion(String token, String documentId, String partitionId, String versionId, Date from, Date timestamp, boolean loadAttributes)
      throws SednaWSException;

  /**
   * Here version comes before loadAttributes, while findDocumentByHistoricalId takes
   * loadAttributes without any Date.
   */
  public abstract DocumentData findDocumentVersionByHistoricalId(String token, String historicalId, String partitionId, Date version, boolean loadAttributes)
    throws SednaWSException;

  public abstract DocumentData findDocumentVersionByVUUID(String token, String vuuid, String partitionId, Date version)
    throws SednaWSException;

  public abstract PartitionData[] findAllPartitions(String token)
    throws SednaWSException;

  public abstract PartitionData findPartition(String token, String partitionId)
    throws SednaWSException;

  /**
   * Both partition lookups are scoped by contentRepositoryId, one selecting by a Date and the next
   * by an int number.
   */
  public abstract PartitionData findPartitionByDate(String token, String contentRepositoryId, Date date)
    throws SednaWSException;

  public abstract PartitionData findPartitionByNumber(String token, String contentRepositoryId, int number)
    throws SednaWSException;

  public abstract String[] findAllPartitionIds(String token)
    throws SednaWSException;
  
  LastDeletionPartitionData findNewerPartitions(String token, Date timestamp)
    throws SednaWSException;

  public abstract RepresentationData findRepresentation(String token, String representationId, String partitionId, Date version)
    throws SednaWSException;

  public abstract RetrievalProfileData findRetrievalProfile(String token, String retrievalProfileId)
    throws SednaWSException;

  public abstract RetrievalProfileData findRetrievalProfileByNameNamespaceId(String token, String name, String namespaceId)
    throws SednaWSException;

  public abstract SignatureLayerData findSignatureLayer(String token, String signatureLayerId, String partitionId, Date version)
    throws SednaWSException;

  public abstract StorageProfileData findStorageProfile(String token, String storageProfileId)
    throws SednaWSException;

  public abstract StorageProfileData findStorageProfileByNameNamespaceId(String token, String name, String namespaceId)
    throws SednaWSException;

  public abstract StorageSystemData findStorageSystem(String token, String storageSystemId)
    throws SednaWSException;

  public abstract String[] findAllStorageSystemIds(String token)
    throws SednaWSException;
  
  LastDeletionStorageSystemData findNewerStorageSystems(String token, Date timestamp)
    throws SednaWSException;

  public abstract StorageSystemData findStorageSystemByNameNamespace(String token, String name, String namespace)
    throws SednaWSException;

  public abstract StorageSystemData findStorageSystemByURL(String token, String url)
    throws SednaWSException;

  public abstract StorageSystemData[] findStorageSystemsByLocation(String token, String location)
    throws SednaWSException;

  /**
   * The int index selects one layer. The plural getAnnotationLayersOn… methods return the whole
   * array for the same owner id, partitionId and version.
   */
  public abstract AnnotationLayerData getAnnotationLayerOnContentObject(String token, String contentObjectId, String partitionId, Date version, int index)
    throws SednaWSException;

  public abstract AnnotationLayerData getAnnotationLayerOnRepresentation(String token, String representationId, String partitionId, Date version, int index)
    throws SednaWSException;

  public abstract AnnotationLayerData[] getAnnotationLayersOnContentObject(String token, String contentObjectId, String partitionId, Date version)
    throws SednaWSException;

  public abstract AnnotationLayerData[] getAnnotationLayersOnRepresentation(String token, String representationId, String partitionId, Date version)
    throws SednaWSException;

  /**
   * Identifies the document by documentId, partitionId, versionId and a Date version, the same
   * addressing used by getRepresentation and getRepresentations.
   */
  public abstract RepresentationData getDefaultRepresentation(String token, String documentId, String partitionId, String versionId, Date version)
    throws SednaWSException;

  /**
   * Takes a vaultId before the Date version. findSAPInfoBySAPDocId takes the same values with
   * version before vaultId, and the differing types make a swapped order fail to compile.
   */
  public abstract Set<SAPInfoData> getDefaultRepresentationAndSAPInfoBySAPId(String token, String sapDocId, String documentId, String vaultId, Date version)
    throws SednaWSException;

  public abstract String getIndexedText(String token, String documentId, String partitionId, Date version)
    throws SednaWSException;

  /**
   * Returns an int limit that depends only on the token, with no query or partition argument.
   */
  public abstract int getMaximalSearchResultSize(String token)
    throws SednaWSException;

  public abstract RepresentationData getRepresentation(String token, String documentId, String partitionId, String versionId, Date version, int index)
    throws SednaWSException;

  public abstract RepresentationData[] getRepresentations(String token, String documentId, String partitionId, String versionId, Date version)
    throws SednaWSException;

  /**
   * Takes a startIndex and count window over a stored searchId. getSearchResults3 takes identical
   * parameters and differs only in returning DocumentSearchResultData3.
   */
  public abstract DocumentSearchResultData getSearchResults(String token, String searchId, int startIndex, int count)
    throws SednaWSException;

  public abstract DocumentSearchResultData3 getSearchResults3(String token, String searchId, int startIndex, int count)
      throws SednaWSException;
  
  public abstract SignatureLayerData getSignatureLayerOnContentObject(String token, String contentObjectId, String partitionId, Date version, int index)
    throws SednaWSException;

  public abstract SignatureLayerData getSignatureLayerOnRepresentation(String token, String representationId, String partitionId, Date version, int index)
    throws SednaWSException;

  public abstract SignatureLayerData[] getSignatureLayersOnContentObject(String token, String contentObjectId, String partitionId, Date version)
    throws SednaWSException;

  public abstract SignatureLayerData[] getSignatureLayersOnRepresentation(String token, String representationId, String partitionId, Date version)
    throws SednaWSException;

  /**
   * The overwrite flag is the only behavioural switch passed in, beyond the documentId and
   * partitionId that identify the document.
   */
  public abstract DocumentData inheritPrimaryParentAttributes(String token, String documentId, String partitionId, boolean overwrite)
    throws SednaWSException;

  /**
   * Lock behaviour is described entirely by the three enum arguments for granularity, type and
   * scope.
   */
  public abstract DocumentData lockDocument(String token, String documentId, String partitionId, LockGranularity lockGranularity, LockType lockType, LockScope lockScope)
    throws SednaWSException;

  public abstract DocumentData releaseCheckedOutDocument(String token, String documentId, String partitionId)
    throws SednaWSException;

  public abstract DocumentData releaseDocument(String token, String documentId, String partitionId)
    throws SednaWSException;
   
  /**
   * The first six parameters are all Strings (token, query, documentId, partitionId, versionId,
   * representationId), so the compiler cannot catch a reordered call.
   */
  public abstract HighlightInformationData[] resolveHighlightInformation(String token, String query, String documentId,
      String partitionId, String versionId, String representationId, Date version)
      throws SednaWSException;

  /**
   * The search takes no partitionId. startIndex and count are adjacent ints, so swapping them
   * compiles; from and timestamp are adjacent Dates with the same risk.
   */
  public abstract DocumentSearchResultData searchDocuments(String token, String query, boolean loadAttributes, Date from, Date timestamp, int startIndex, int count)
    throws SednaWSException;

  /**
   * searchDocuments2 through searchDocuments5 share this exact parameter list and differ only in
   * return type. Java cannot overload on return type alone, so each variant needs its own name.
   */
  public abstract DocumentSearchResultData searchDocuments2(String token, String query, boolean loadAttributes, Date from, Date timestamp, int startIndex, int count, QueryTrashBehaviour trashBehaviour)
    throws SednaWSException;
  
  public abstract DocumentSearchResultData2 searchDocuments3(String token, String query, boolean loadAttributes, Date from, Date timestamp, int startIndex, int count, QueryTrashBehaviour trashBehaviour)
    throws SednaWSException;
  
  public abstract DocumentSearchResultData3 searchDocuments4(String token, String query, boolean loadAttributes, Date from, Date timestamp, int startIndex, int count, QueryTrashBehaviour trashBehaviour)
      throws SednaWSException;

  public abstract DocumentSearchResultData4 searchDocuments5(String token, String query, boolean loadAttributes, Date from, Date timestamp, int startIndex, int count, QueryTrashBehaviour trashBehaviour)
      throws SednaWSException;
  
  /**
   * Same inputs as getDefaultRepresentationAndSAPInfoBySAPId, but version precedes vaultId, and
   * the method returns a Set of SAPInfoData.
   */
  Set<SAPInfoData> findSAPInfoBySAPDocId(String token, String sapDocId, String documentId,
      Date version, String vaultId) throws SednaWSException;
  

  public abstract AnnotationLayerData updateAnnotationLayer(String token, AnnotationLayerData annotationLayer)
    throws SednaWSException;

  public abstract ContentObjectData updateContentObject(String token, ContentObjectData contentObject)
    throws SednaWSException;

  /**
   * Takes and returns plain DocumentData. updateDocumentWithAdditionalItems is the variant whose
   * input and output carry additional items.
   */
  public abstract DocumentData updateDocument(String token, DocumentData document)
    throws SednaWSException;

  public abstract DocumentVersionData updateDocumentVersion(String token, DocumentVersionData documentVersion)
    throws SednaWSException;

  public abstract RepresentationData updateRepresentation(String token, RepresentationData representation)
    throws SednaWSException;

  public abstract SignatureLayerData updateSignatureLayer(String token, SignatureLayerData signatureLayer)
    throws SednaWSException;

  /**
   * Unlike most methods, partitionId precedes documentId here. All five leading parameters are
   * Strings, so a call written in the usual documentId, partitionId order still compiles.
   */
  DocumentData changeDocumentType(String token, String partitionId, String documentId, String type, AttributeData[] attributes)
  throws SednaWSException;

  public abstract DocumentData changeLifecycleState(String token, String documentId, String partitionId, LifecycleState lifecycleState)
    throws SednaWSException;

  /**
   * Returns the version structure as a single String rather than as a data type.
   */
  public abstract String getCompleteDocumentVersionStructure(String token, String documentId, String partitionId, Date version)
    throws SednaWSException;

  /**
   * Takes the same reference array as restoreDocuments, and both return a List of DocumentData
   * rather than an array.
   */
  public List<DocumentData> deleteDocumentsLogical(String token, InformationObjectReferenceData[] references)
      throws SednaWSException;

  public abstract List<DocumentData> restoreDocuments(String token, InformationObjectReferenceData[] references)
    throws SednaWSException;
  
  /**
   * Covers a set of partitions in one database between two Date bounds. fixErrors is the only
   * switch between checking and repairing, and the result is an int.
   */
  public abstract int repairDocumentStructureInformation(String token, String databaseName, String[] partitionIds, Date versionFromTimestamp, Date versionToTimestamp, boolean fixErrors)
      throws SednaWSException;

  /**
   * partitionSize and hashSize are adjacent longs, so swapping them at a call site compiles
   * silently.
   */
  boolean isPartitionSizeHashConsistent(String token, String partitionId, long partitionSize,
      long hashSize, String oldHash) throws SednaWSException;

  boolean isTotalSizeHashConsistent(String token) throws SednaWSException;

  boolean isPartitionSizeUpToDate(String token, String partitionId) throws SednaWSException;

  boolean isTotalSizeUpToDate(String token) throws SednaWSException;

  /**
   * The total size sum depends only on the token, like the other total-size checks above.
   */
  public long getTotalSizeSum(String token) throws SednaWSException;
  
  long getLegacyStorageSize(String token) throws SednaWSException;

  /**
   * Paired with getLegacyStorageSize, which reads the long value this method writes.
   */
  void updateLegacyStorageSize(String token, long size) throws SednaWSException;
  
  /**
   * Each of the two has…WithoutLocatorIndex checks has a create method below with the same id
   * argument (datastoreId or contentRepositoryId), and both create methods return a String.
   */
  public boolean hasPartitionWithoutLocatorIndexForDatastore(String token, String datastoreId) throws SednaWSException;
  
  public boolean hasPartitionWithoutLocatorIndexForContentRepository(String token, String contentRepositoryId) throws SednaWSException;
  
  public String createLocatorIndexes(String token, String datastoreId) throws SednaWSException;

  public abstract String createLocatorIndexesForContentRepository(String token, String contentRepositoryId)
      throws SednaWSException;
  
  DocumentWithAdditionalItemsData updateDocumentWithAdditionalItems(String token, DocumentWithAdditionalItemsData document)
      throws SednaWSException;

  DocumentVersionWithAdditionalItemsData updateDocumentVersionWithAdditionalItems(String token, DocumentVersionWithAdditionalItemsData documentVersion)
      throws SednaWSException;

  DocumentWithAdditionalItemsData createDocumentWithAdditionalItems(String token, DocumentWithAdditionalItemsData documentWithAdditionalItems)
      throws SednaWSException;

  /**
   * Selects additional items for one document version by a typeName String. The next method takes
   * an array of versioned references that share one partitionId.
   */
  AdditionalItemData[] getAdditionalItems(String token, String documentId, String partitionId, String versionId, String typeName)
      throws SednaWSException;

  AdditionalItemData[] getAdditionalItemsForMultipleInstances(String token, String partitionId, VersionedInformationObjectReferenceData[] infos)
      throws SednaWSException;
  
  /**
   * The childId and parentId are both Strings following partitionId, so their order must be kept
   * at call sites.
   */
  DocumentData updatePrimaryParentObject(String token, String partitionId, String childId, String parentId)
      throws SednaWSException;

  /**
   * Returns an int. The replica ids to delete come as a Set, so duplicates collapse, and linkType
   * is an int code.
   */
  int deleteReplicas(String token, String guid, String partitionId, Set<String> replicaIdsToDelete, int linkType, boolean allowAllInstances)
      throws SednaWSException;

  /**
   * Takes a vaultId and no partitionId. The five String parameters after the token make any
   * reordering compile unnoticed.
   */
  DocumentData moveDocument(String token, String vaultId, String documentId, String docBase,
      String targetPath, AttributeData[] attributes)
      throws SednaWSException;

  /**
   * Combines creation with additional items and a RelationshipData in one call, and returns
   * DocumentWithRelationshipData.
   */
  public abstract DocumentWithRelationshipData createDocumentWithRelationship(String token, DocumentWithAdditionalItemsData documentWithAdditionalItems, RelationshipData relationship, boolean createAsCurrent)
      throws SednaWSException;

  /**
   * Both getStorables… methods take a from and to Date range. The content-repository variant also
   * takes a dataStoreId.
   */
  public abstract StorableContainerData getStorablesByContentRepository(String token, String contentRepositoryId, String dataStoreId, Date from, Date to) throws SednaWSException;

  public abstract StorableContainerData getStorablesByDataStore(String token, String dataStoreId, Date from, Date to)
      throws SednaWSException;

  /**
   * Takes only the documentId and partitionId and returns DocumentWithRelationshipData.
   */
  public abstract DocumentWithRelationshipData establishAutomaticLink(String token, String documentId, String partitionId)
    throws SednaWSException;

  /**
   * versionIds is a varargs parameter, so callers may list ids inline or pass an array. A call
   * that lists none passes an empty array.
   */
  public abstract DocumentData deleteDocumentVersions(String token, String documentId, String partitionId, boolean updateTimestamps, String... versionIds)
    throws SednaWSException;

  public abstract void reindexFulltext(String token, DocumentVersionData documentVersion)
    throws SednaWSException;

  /**
   * Only this orphan-blob method has an includeDetails flag. All three orphan-blob operations are
   * bounded by an int countLimit per storage system.
   */
  OrphanBlobStatisticData findOrphanBlobsOnStoragesystem(String token,
      String storageSystemId, boolean includeDetails, int countLimit)
      throws SednaWSException;

  OrphanBlobStatisticData revalidateOrphanBlobsWithDatabase(String token,
      String storageSystemId, int countLimit) throws SednaWSException;

  OrphanBlobMoveResultData moveOrphanBlobsToTrash(String token,
      String storageSystemId, int countLimit) throws SednaWSException;

  /**
   * The privileged delete variants each end with a comment String and mirror the non-privileged
   * deleteDocumentWithComment, deleteDocumentLogicalWithComment and deleteDocumentVersions.
   */
  boolean deleteDocumentPrivileged(String token, String documentId, String partitionId, String comment)
      throws SednaWSException;

  DocumentData deleteDocumentLogicalPrivileged(String token, String documentId, String partitionId, String comment) throws SednaWSException;

  /**
   * Unlike deleteDocumentVersions, versionIds here is a plain String array followed by comment, so
   * callers must build the array explicitly.
   */
  DocumentData deleteDocumentVersionsPrivileged(String token, String documentId, String partitionId, boolean updateTimestamps,
      String[] versionIds, String comment) throws SednaWSException;

  DocumentData deleteDocumentLogicalWithComment(String token, String documentId,
      String partitionId, String comment) throws SednaWSException;
}
