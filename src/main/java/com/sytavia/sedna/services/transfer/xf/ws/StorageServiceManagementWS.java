package com.sytavia.sedna.services.transfer.xf.ws;

import com.sytavia.sedna.services.transfer.xf.types.AttributeDefinitionData;
import com.sytavia.sedna.services.transfer.xf.types.ContentRepositoryData;
import com.sytavia.sedna.services.transfer.xf.types.DataStoreData;
import com.sytavia.sedna.services.transfer.xf.types.PartitionData;
import com.sytavia.sedna.services.transfer.xf.types.RetrievalProfileData;
import com.sytavia.sedna.services.transfer.xf.types.SednaWSException;
import com.sytavia.sedna.services.transfer.xf.types.StorageProfileData;
import com.sytavia.sedna.services.transfer.xf.types.StorageSystemData;

import javax.annotation.Nonnull;

/**
 * Management service for storage data stores.
 * 
 * {@link com.sytavia.blueline.StorageService} as remote web service interface
 * 
 * @see com.sytavia.blueline.StorageService
 */
public interface StorageServiceManagementWS extends SednaWS
{
	/**
	 * The data store is passed by ticket and the repository by name.
	 * removeDataStoreFromContentRepository takes both by ticket.
	 */
	ContentRepositoryData addDataStoreToContentRepository(String sessionTicket, String dataStoreTicket, String name)
		throws SednaWSException;

	/**
	 * primary is a separate flag, so the same type ticket can be added either as primary or not.
	 * As with the data store, the repository is passed by name.
	 */
	ContentRepositoryData addInformationObjectTypeToContentRepository(String sessionTicket, String objectTypeTicket, String name,
	                                                                  boolean primary)
		throws SednaWSException;

	/**
	 * Moves the named content repository to the domain given by domainName. The other
	 * changeOwnerOf methods follow the same name-plus-domain pattern.
	 */
	ContentRepositoryData changeOwnerOfContentRepository(String sessionTicket, String contentRepositoryName,
	                                                     String domainName)
		throws SednaWSException;

	/**
	 * Same name-plus-domain pattern as changeOwnerOfContentRepository, applied to a data store.
	 */
	DataStoreData changeOwnerOfDataStore(String sessionTicket, String dataStoreName,
	                                         String domainName)
			throws SednaWSException;

	/**
	 * Same name-plus-domain pattern, applied to a storage system.
	 */
	StorageSystemData changeOwnerOfStorageSystem(String sessionTicket, String storageSystemName,
													 String domainName)
			throws SednaWSException;
	/**
	 * Same name-plus-domain pattern, applied to a retrieval profile.
	 */
	RetrievalProfileData changeOwnerOfRetrievalProfile(String sessionTicket, String retrievalProfileName,
			String domainName) throws SednaWSException;

	/**
	 * Same name-plus-domain pattern, applied to a storage profile.
	 */
	StorageProfileData changeOwnerOfStorageProfile(String sessionTicket, String storageProfileName,
			String domainName) throws SednaWSException;

	/**
	 * Creates a new content repository from the given parameters.
	 * @param contentRepository defines the ontology and the way the binary data is stored  
	 * @return the created {@link ContentRepositoryData} object
	 * @throws SednaWSException
	 */
	ContentRepositoryData createContentRepository(String sessionTicket, ContentRepositoryData contentRepository,
	                                              String domainName)
		throws SednaWSException;


	/**
	 * Creates a new content store.
	 * @param dataStore
	 *            new content store to be filled
	 *            
	 * @return created content store                        
	 */
	DataStoreData createDataStore(String sessionTicket, DataStoreData dataStore, String domain)
		throws SednaWSException;

	/**
	 * The only create method here without a domain argument.
	 */
	PartitionData createPartition(String sessionTicket, PartitionData partition)
		throws SednaWSException;

	/**
	 * Created in the given domain. changeOwnerOfRetrievalProfile can move it to another domain
	 * later.
	 */
	RetrievalProfileData createRetrievalProfile(String sessionTicket, RetrievalProfileData retrievalProfile, String domain)
		throws SednaWSException;

	/**
	 * Created in the given domain. changeOwnerOfStorageProfile can move it to another domain
	 * later.
	 */
	StorageProfileData createStorageProfile(String sessionTicket, StorageProfileData storageProfile, String domain)
			throws SednaWSException;

	/**
	 * Created in the given domain. changeOwnerOfStorageSystem can move it to another domain later.
	 */
	StorageSystemData createStorageSystem(String sessionTicket, StorageSystemData storageSystem, String domain)
			throws SednaWSException;

	/**
	 * Deletes the given set of content repositories.
	 * @param sessionTicket
	 * @param names the names of the content repositories to be deleted.
	 * @param force If {@code true} then the content repositories and all the corresponding partitions will be deleted. 
	 * Otherwise only the not used partitions (not belonging to any content repository) will be deleted.
	 * @throws SednaWSException
	 */
	void deleteContentRepositories(String sessionTicket, String[] names, boolean force)
		throws SednaWSException;

	/**
	 * Deletes all the partitions for the given repository.
	 * @param sessionTicket
	 * @param repositoryName the name of the repository.
	 * @param force If {@code true} then the partitions can be only physically related, 
	 * otherwise (by flag {@code false}) only the logical relation(if any) will be deleted.
	 * @throws SednaWSException
	 */
	void deleteAllPartitions(String sessionTicket, String repositoryName, boolean force)
		throws SednaWSException;

	/**
	 * Deletes the content stores with the given names.
	 * Note: if there is at least one content in content store 
	 * to be deleted, content store will not be deleted and raises an exception.<br>
	 * The existence of partitions, containing this content store does not influence the deletion, 
	 * so it is in responsibility of administrator to delete that partitions.
	 * @param dataStoreNames
	 *            a list of content store names to be deleted
	 *            
	 * @throws SednaWSException
	 *                       
	 */
	void deleteDataStores(String sessionTicket, String[] dataStoreNames)
		throws SednaWSException;

	/**
	 * Deletes partition from a certain content repository, specified by its name.
	 * @param sessionTicket
	 * @param repositoryName the name of the repository.
	 * @param partitions array containing the IDs of the partitions to be deleted.
	 * @throws SednaWSException
	 */
	void deletePartitions(String sessionTicket, String repositoryName, int[] partitions)
		throws SednaWSException;

	/**
	 * Deletes a list of retrieval profiles from the data base.
	 * 
	 * @param retrievalProfileNames
	 *            a list of retrieval profile names to be deleted
	 *            
	 */
	void deleteRetrievalProfile(String sessionTicket, String[] retrievalProfileNames)
		throws SednaWSException;

	/**
	 * Deletes a list of storage profiles from the data base.
	 * 
	 * @param storageProfileNames
	 *            a list of storage profile names to be removed
	 *            
	 * @throws SednaWSException
	 *                       
	 */
	void deleteStorageProfile(String sessionTicket, String[] storageProfileNames)
		throws SednaWSException;

	/**
	 * Deletes a list of storage systems from the data base.
	 * 
	 * @param storageSystemNames
	 *            a list of storage system names to be removed
	 *            
	 * @throws SednaWSException
	 *                       
	 */
	void deleteStorageSystems(String sessionTicket, String[] storageSystemNames)
		throws SednaWSException;

	/**
	 * Both the repository and the attribute definition are passed by ticket, not by name.
	 */
	ContentRepositoryData extendContentRepositoryWithAttributeDefinition(String sessionTicket, String contentRepositoryTicket,
	                                                                     String attributeDefinitionTicket)
		throws SednaWSException;

	/**
	 * Same as extendContentRepositoryWithAttributeDefinition, but adds an attribute profile, also
	 * passed by ticket.
	 */
	ContentRepositoryData extendContentRepositoryWithAttributeProfile(String sessionTicket, String contentRepositoryTicket,
	                                                                  String attributeProfileTicket)
		throws SednaWSException;

	/**
	 * System-wide search. getUnassignedAttributeDefinitions limits the result to one repository
	 * given by ticket.
	 */
	AttributeDefinitionData[] findAllUnassignedAttributeDefinitions(String sessionTicket)
		throws SednaWSException;

	/**
	 * The attribute definition is passed by ticket, and the result is an array of repositories.
	 */
	ContentRepositoryData[] getContentRepositoriesForUnassignedAttributeDefinition(String sessionTicket,
	                                                                               String attributeDefinitionTicket)
		throws SednaWSException;

	/**
	 * The repository is passed by name. removeAttributeDefinitionFromContentRepository may only be
	 * called while this returns true for the same repository.
	 */
	boolean isContentRepositoryEmpty(String sessionTicket, String repositoryName)
		throws SednaWSException;

	/**
	 * The partition is identified by an int, like the partition IDs that deletePartitions takes.
	 */
	boolean isPartitionEmpty(String sessionTicket, String intoIndex, int intoPartition)
		throws SednaWSException;

	/**
	 * Takes the repository ticket first, then the data store ticket.
	 * addDataStoreToContentRepository addresses the repository by name instead.
	 */
	ContentRepositoryData removeDataStoreFromContentRepository(String sessionTicket, String contentRepositoryTicket,
	                                                           String dataStoreTicket)
		throws SednaWSException;

	/**
	 * As in addInformationObjectTypeToContentRepository, the type comes first by ticket and the
	 * repository second by name. This is the reverse of removeDataStoreFromContentRepository.
	 */
	ContentRepositoryData removeInformationObjectTypeFromContentRepository(String sessionTicket, String documentClassTicket,
	                                                                       String contentRepositoryName)
		throws SednaWSException;

	/**
	 * Has exactly the same parameters as setPrimaryDataStore. Calling the wrong one compiles but
	 * changes a different setting.
	 */
	ContentRepositoryData setDefaultDataStore(String sessionTicket, String contentRepositoryTicket,
	                                              String dataStoreTicket)
		throws SednaWSException;

	/**
	 * Has exactly the same parameters as setDefaultDataStore. Calling the wrong one compiles but
	 * changes a different setting.
	 */
	ContentRepositoryData setPrimaryDataStore(String sessionTicket, String contentRepositoryTicket,
	                                              String dataStoreTicket)
		throws SednaWSException;


	/**
	 * Updates content repository. It supports following operations:<br> 
	 * <col>
	 * 	<li> changing the arhiver
	 *  <li> changing the active/inactive status of the object 
	 *  </col>
	 * @param contentRepository a new modified content repository definition
	 * @return updated content repository
	 * @throws SednaWSException
	 */
	ContentRepositoryData updateContentRepository(String sessionTicket, ContentRepositoryData contentRepository)
		throws SednaWSException;

	/**
	 * Updates content store. It supports following operations:<br> 
	 * <col>
	 * 	<li> changing the type of the object
	 *  <li> changing the name of the object  
	 *  </col>
	 * @param dataStore a new modified content store
	 * @return updated content store
	 * @throws SednaWSException
	 */
	DataStoreData updateDataStore(String sessionTicket, DataStoreData dataStore)
		throws SednaWSException;

	/**
	 * Updates the partition by simple overriding with the new one.
	 * @param partition new partition
	 * @return updated partition
	 * @throws SednaWSException
	 */
	PartitionData updatePartition(String sessionTicket, PartitionData partition)
		throws SednaWSException;

	/**
	 * Updates the retrieval profile by simple overriding with the new one.
	 * @param retrievalProfile new retrieval profile
	 * @return updated retrieval profile
	 * @throws SednaWSException
	 */
	RetrievalProfileData updateRetrievalProfile(String sessionTicket, RetrievalProfileData retrievalProfile)
		throws SednaWSException;

	/**
	 * Updates the storage profile by simple overriding with the new one.
	 * @param storageProfile new storage profile
	 * @return updated storage profile
	 * @throws SednaWSException
	 */
	StorageProfileData updateStorageProfile(String sessionTicket, StorageProfileData storageProfile)
		throws SednaWSException;

	/**
	 * Updates the storage system by simple overriding with the new one.
	 * @param storageSystem new storage system
	 * @return updated storage system
	 * @throws SednaWSException
	 */
	StorageSystemData updateStorageSystem(String sessionTicket, StorageSystemData storageSystem)
		throws SednaWSException;



	/**
	 * Checks if the repository is updatable with respect to primary parent document type.
	 * A repository is updatable if it is not used by storage profiles.
	 * 
	 * @param repositoryTicket
	 * @return {@code true} if the repository can be updated otherwise {@code false}.
	 * @throws SednaWSException
	 */
	boolean isRepositoryForPrimaryParentObjectUpdatable(String sessionTicket, String repositoryTicket)
		throws SednaWSException;

	/**
	 * Returns all unassigned attribute defitions of the given content repository
	 * 
	 * @param repositoryTicket
	 * @return all unassigned attribute defitions of the given content repository
	 * @throws SednaWSException
	 */
	AttributeDefinitionData[] getUnassignedAttributeDefinitions(String sessionTicket, String repositoryTicket)
		throws SednaWSException;


	/**
	 * Removes an attribute definition from a content repository. The task of removing an attribute that way is
	 * asynchronous.
	 * 
	 * If the attribute does not exist within the specified repository, the call returns false. If the attribute
	 * does exist it is being marked as deleted, a task is being issued to remove the attribute from the physical
	 * schema and persist the content repository changes. If the task is executed successfully, the call returns
	 * {@code true}. In the case of any failure, an exception is thrown.
	 * 
	 * This method can be invoked as long as {@link #isContentRepositoryEmpty} returns {@code true} for the particular repository.
	 * Please be also aware that this method is repository specific. This means that if the attribute is used by other repositories 
	 * the informations belonging to them will be still available. It is a responsibility of the administrator to take care for the consistency among the related repositories.
	 * Once the attribute data is removed from the repository, it is possible to remove it from the whole system using the
	 * IAttributeDefinitionService.Remove or related Web Service method
	 * @param repositoryTicket
	 * @param definitionAlias The alias (e.g. "x_MyField1") of the attribute definition
	 * @return {@code true} if the attribute has been removed.
	 */
	boolean removeAttributeDefinitionFromContentRepository(@Nonnull String sessionTicket,
			@Nonnull String repositoryTicket, @Nonnull String definitionAlias)
		throws SednaWSException;
}
