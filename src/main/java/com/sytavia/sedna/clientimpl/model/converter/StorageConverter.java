package com.sytavia.sedna.clientimpl.model.converter;

import com.sytavia.sedna.client.model.ContentRepository;
import com.sytavia.sedna.client.model.DataStore;
import com.sytavia.sedna.client.model.FulltextServer;
import com.sytavia.sedna.client.model.Partition;
import com.sytavia.sedna.client.model.RetrievalProfile;
import com.sytavia.sedna.client.model.RetrievalResult;
import com.sytavia.sedna.client.model.StorageProfile;
import com.sytavia.sedna.client.model.StorageSystem;
import com.sytavia.sedna.client.model.StorageTarget;
import com.sytavia.sedna.services.transfer.xf.types.ContentRepositoryData;

import java.util.List;

/**
 * Converts storage model objects to and from DTOs. Singles usually come as a model-to-Object and
 * Object-to-model pair, and lists are built from Object arrays.
 */
public interface StorageConverter extends Converter {

   /**
    * Convert DTOs to content repositories list.
    *
    * @param dto the dto
    * @return the content repositories
    */
   List<ContentRepository> convertContentRepositories(Object[] dto);

   /**
    * Convert content repository object to content repository ref.
    *
    * @param repository the content repository
    * @return the content repository ref
    */
   ContentRepositoryData convertContentRepository(ContentRepository repository);

   /**
    * A null literal resolves to the ContentRepository overload above, which returns
    * ContentRepositoryData, not to this one.
    */
   ContentRepository convertContentRepository(Object dto);

   /**
    * Convert data store
    *
    * @param dataStore the datastore to be converted
    * @return the DTO
    */
   Object convertDataStore(DataStore dataStore);
   /**
    * Counterpart of the Object-returning overload above. Passing a DataStore typed as Object
    * selects this method.
    */
   DataStore convertDataStore(Object dto);

   /**
    * List form of the DTO-to-model conversion, taking an array of DTOs.
    */
   List<DataStore> convertDataStores(Object[] dtos);

   
   
   
   
   /**
    * Convert external fulltext server
    *
    * @param server the external fulltext server to be converted
    * @return the DTO
    */
   Object convertFulltextServer(FulltextServer server);
   FulltextServer convertFulltextServer(Object dto);

   List<FulltextServer> convertFulltextServers(Object[] dtos);


   
   
   
   
   /**
    * Partitions follow the same trio: from DTO, to DTO, and list from DTO array.
    */
   Partition convertPartition(Object dto);
   Object convertPartition( Partition partition );
   List<Partition> convertPartitions( Object[] dtos );
   
   
   /**
    * Convert retrieval profile
    *
    * @param dto the DTO to be converted
    * @return the retrieval profile
    */
   RetrievalProfile convertRetrievalProfile(Object dto);
   /**
    * Model-to-DTO counterpart of the retrieval profile conversion above.
    */
   Object convertRetrievalProfile(RetrievalProfile retrievalProfile);

   List<RetrievalProfile> convertRetrievalProfiles(Object[] dtos);

   /**
    * Convert storage profile.
    *
    * @param dto the DTO
    * @return the storage profile
    */
   StorageProfile convertStorageProfile(Object dto);

   /**
    * Convert storage profile to DTO.
    */
   Object convertStorageProfile(StorageProfile storageProfile);

   /**
    * Convert to strorage profile list.
    */
   List<StorageProfile> convertStorageProfiles(Object[] dtos);

   /**
    * Converts a storage system ref to storage system.
    *
    * @param storageSystemRef the storage system ref
    * @return the storage system
    */
   StorageSystem convertStorageSystem(Object storageSystemRef);

   /**
    * Convert the storage system.
    *
    * @param storageSystem the storage system
    * @return the object
    */
   Object convertStorageSystem(StorageSystem storageSystem);
   /**
    * Builds the model list from an array of storage system DTOs.
    */
   List<StorageSystem> convertStorageSystems(Object[] storageSystemDatas);



   
   
   /**
    * Storage targets have only single conversions, with no list variant.
    */
   StorageTarget convertStorageTarget(Object dto);
   Object convertStorageTarget(StorageTarget target);



   /**
    * Fully qualified because the imported model RetrievalResult has the same simple name.
    */
   RetrievalResult convertRetrievalResult(com.sytavia.sedna.storage.client.RetrievalResult retrievalResult);
}
