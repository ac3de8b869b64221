/*
 * Declares storage administration: creating, updating and deleting content repositories, data
 * stores, full-text servers, partitions, retrieval and storage profiles and storage systems,
 * changing their owner, and attaching data stores, information object types and attribute
 * definitions to content repositories. Create, update and changeOwner methods return an object of
 * the type they act on. Every delete returns void except deleteFullTextServer, which returns a
 * boolean. Entities are named by String ids, and partitions can also be named by content
 * repository id plus partition number.
 */
package com.sytavia.sedna.client.storageservice;

import com.sytavia.sedna.client.model.AttributeDefinition;
import com.sytavia.sedna.client.model.ContentRepository;
import com.sytavia.sedna.client.model.DataStore;
import com.sytavia.sedna.client.model.FulltextServer;
import com.sytavia.sedna.client.model.Partition;
import com.sytavia.sedna.client.model.RetrievalProfile;
import com.sytavia.sedna.client.model.StorageProfile;
import com.sytavia.sedna.client.model.StorageSystem;

import java.util.List;
import java.util.Set;

public interface StorageManagementService {

    /**
     * One of the few methods here that declare StorageServiceException; the others are the
     * changeOwner methods other than changeOwnerOfDataStore, plus
     * removeDataStoreFromContentRepository, setDefaultDataStore and setPrimaryDataStore.
     */
    public abstract ContentRepository addDataStoreToContentRepository(String contentRepositoryId, String dataStoreId) throws StorageServiceException;

    /**
     * The type is given as a String and marked primary or not through the boolean when it is
     * added.
     */
    public abstract ContentRepository addInformationObjectTypeToContentRepository(String contentRepositoryId, String informationObjectType, boolean primary);

    public ContentRepository changeOwnerOfContentRepository(String contentRepositoryId, String owner) throws StorageServiceException;

    public abstract DataStore changeOwnerOfDataStore(String dataStoreId, String owner);

    public RetrievalProfile changeOwnerOfRetrievalProfile(String retrievalProfileId, String owner) throws StorageServiceException;

    public StorageProfile changeOwnerOfStorageProfile(String storageProfileId, String owner) throws StorageServiceException;

    public StorageSystem changeOwnerOfStorageSystem(String storageSystemId, String owner) throws StorageServiceException;

    public FulltextServer changeOwnerOfFulltextServer(String fulltextId, String owner) throws StorageServiceException;

    public abstract ContentRepository createContentRepository(ContentRepository contentRepository);

    public abstract DataStore createDataStore(DataStore dataStore);

    public abstract FulltextServer createFullTextServer(FulltextServer fulltext);

    public abstract Partition createPartition(Partition partition);

    public abstract RetrievalProfile createRetrievalProfile(RetrievalProfile retrievalProfile);

    public abstract StorageProfile createStorageProfile(StorageProfile storageProfile);

    public abstract StorageSystem createStorageSystem(StorageSystem storageSystem);

    /**
     * Array form of deleteContentRepository; one recursive flag covers the whole array.
     */
    public abstract void deleteContentRepositories(String[] contentRepositoryIds, boolean recursive);

    public abstract void deleteContentRepository(String contentRepositoryId, boolean recursive);

    /**
     * Takes a force flag instead of partition numbers; deleting chosen partitions goes through
     * deletePartition or deletePartitions.
     */
    public abstract void deleteAllPartitions(String contentRepositoryId, boolean force);

    public abstract void deleteDataStore(String dataStoreId);

    public abstract void deleteDataStores(String[] dataStoreIds);

    public abstract boolean deleteFullTextServer(String fulltextServerId);

    public abstract void deletePartition(String partitionId);

    /**
     * Names the partition by content repository id and partition number instead of partition id;
     * isPartitionEmpty takes the same pair.
     */
    public abstract void deletePartition(String contentRepositoryId, int partitionNr);

    public abstract void deletePartitions(String contentRepositoryId, int[] partitionNrs);

    public abstract void deleteRetrievalProfile(String retrievalProfileId);

    public abstract void deleteRetrievalProfiles(String[] retrievalProfileIds);

    public abstract void deleteStorageProfile(String storageProfileId);

    public abstract void deleteStorageProfiles(String[] storageProfileIds);

    public abstract void deleteStorageSystem(String storageSystemId);

    public abstract void deleteStorageSystems(String[] storageSystemIds);

    public abstract ContentRepository extendContentRepositoryWithAttributeDefinition(String contentRepositoryId, String attributeDefinitionId);

    public abstract ContentRepository extendContentRepositoryWithAttributeProfile(String contentRepositoryId, String attributeProfileId);

    public abstract boolean isContentRepositoryEmpty(String contentRepositoryId);

    public abstract boolean isPartitionEmpty(String contentRepositoryId, int nr);

    public abstract ContentRepository removeDataStoreFromContentRepository(String contentRepositoryId, String dataStoreId) throws StorageServiceException;

    public abstract ContentRepository removeInformationObjectTypeFromContentRepository(String contentRepositoryId, String informationObjectType);

    public abstract ContentRepository setDefaultDataStore(String contentRepositoryId, String dataStoreId) throws StorageServiceException;

    public abstract ContentRepository setPrimaryDataStore(String contentRepositoryId, String dataStoreId) throws StorageServiceException;

    public abstract ContentRepository updateContentRepository(ContentRepository contentRepository);

    public abstract DataStore updateDataStore(DataStore dataStore);

    public abstract FulltextServer updateFullTextServer(FulltextServer fulltext);

    public abstract Partition updatePartition(Partition partition);

    public abstract RetrievalProfile updateRetrievalProfile(RetrievalProfile retrievalProfile);

    public abstract StorageProfile updateStorageProfile(StorageProfile storageProfile);

    public abstract StorageSystem updateStorageSystem(StorageSystem storageSystem);

    /**
     * Takes a name, unlike the surrounding methods, which take content repository ids.
     */
    public abstract boolean isRepositoryForPrimaryParentObjectUpdatable(String name);

    public abstract Set<AttributeDefinition> getUnassignedAttributeDefinitions(String contentRepositoryId);

    public abstract boolean removeAttributeDefinitionFromContentRepository(String contentRepositoryId, String attributeDefinitionId);

    /**
     * Returns void and receives an AsyncStorageTaskCallback, whose addLongrunners accepts
     * longrunner ids; the repository ids arrive as a List although the parameter is named keySet,
     * and the singular form above returns a boolean instead.
     */
    public abstract void removeAttributeDefinitionFromContentRepositories(List<String> keySet, String attributeDefinitionId, AsyncStorageTaskCallback asyncStorageTaskCallback);

    /**
     * Results come back as Sets, so by the Set contract no element appears twice and no order is
     * promised; getUnassignedAttributeDefinitions narrows the search to one content repository.
     */
    public abstract Set<AttributeDefinition> findAllUnassignedAttributeDefinitions();

    public Set<ContentRepository> getContentRepositoriesForUnassignedAttributeDefinition(AttributeDefinition attDef);
}
