package com.sytavia.sedna.client.factory;

import com.sytavia.sedna.client.exception.NoPermissionException;
import com.sytavia.sedna.client.model.ContentRepository;
import com.sytavia.sedna.client.model.ContentRepositoryMetaType;
import com.sytavia.sedna.client.model.DataStore;
import com.sytavia.sedna.client.model.DataStoreType;
import com.sytavia.sedna.client.model.FulltextEngine;
import com.sytavia.sedna.client.model.FulltextServer;
import com.sytavia.sedna.client.model.Partition;
import com.sytavia.sedna.client.model.RetentionMode;
import com.sytavia.sedna.client.model.RetrievalProfile;
import com.sytavia.sedna.client.model.StorageProfile;
import com.sytavia.sedna.client.model.StorageSystem;

import java.util.Date;

/**
 * The createContentRepository overloads keep id, name, description and location first. They then
 * add storageSystemId before isIndexed, or isReadOnly at the end, or the fulltext fields between
 * storageSystemId and isIndexed. Counting positions from the end is therefore not stable across
 * them. The fulltext form has four Strings in a row after storageSystemId, and
 * createRetrievalProfile and createStorageProfile end in adjacent ID Strings. createDataStore puts
 * capacity and freeReservedSpace side by side as longs. createPartition takes from and to as
 * adjacent Dates. Any swap within these groups compiles. createFulltextServer grows by appending
 * userName, then password. createMLModelContentRepository and createPartition are the only methods
 * here that declare no NoPermissionException.
 */
public interface StorageFactory {
	
	/**
	 * Creates a new {@link ContentRepository} instance.
	 * 
	 * @param id the ID of the content repository, must not be longer than 100 characters
	 * @param name the name of the content repository, must not be longer than 100 characters
	 * @param description a human readable description, must not be longer than 255 characters, may be <code>null</code>
	 * @param location the location of the content repository, must not be longer than 255 characters 
	 * @param isIndexed whether the content repository is indexed
	 * @param retentionMode the retention setting of the content repository
	 * @return the new content repository instance
	 * @throws NoPermissionException creation not allowed for current user
	 */
	ContentRepository createContentRepository(String id, String name, String description, String location, boolean isIndexed, RetentionMode retentionMode) throws NoPermissionException;

	/**
	 * Creates a new {@link ContentRepository} instance.
	 * 
	 * @param id the ID of the content repository, must not be longer than 100 characters
	 * @param name the name of the content repository, must not be longer than 100 characters
	 * @param description a human readable description, must not be longer than 255 characters, may be <code>null</code>
	 * @param location the location of the content repository, must not be longer than 255 characters 
	 * @param isIndexed whether the content repository is indexed
	 * @param retentionMode the retention setting of the content repository
	 * @param isReadOnly whether the content repository is read-only
	 * @return the new content repository instance
	 * @throws NoPermissionException creation not allowed for current user
	 */	
	ContentRepository createContentRepository(String id, String name, String description, String location, boolean isIndexed, RetentionMode retentionMode, boolean isReadOnly) throws NoPermissionException;
	
	/**
	 * Creates a new {@link ContentRepository} instance.
	 * 
	 * @param id the ID of the content repository, must not be longer than 100 characters
	 * @param name the name of the content repository, must not be longer than 100 characters
	 * @param description a human readable description, must not be longer than 255 characters, may be <code>null</code>
	 * @param location the location of the content repository, must not be longer than 255 characters 
	 * @param storageSystemId the ID of the storage system for the content repository
	 * @param isIndexed whether the content repository is indexed
	 * @param retentionMode the retention setting of the content repository
	 * @return the new content repository instance
	 * @throws NoPermissionException creation not allowed for current user
	 */		
	ContentRepository createContentRepository(String id, String name, String description, String location, String storageSystemId, boolean isIndexed, RetentionMode retentionMode) throws NoPermissionException;
	
	/**
	 * Creates a new {@link ContentRepository} instance.
	 * 
	 * @param id the ID of the content repository, must not be longer than 100 characters
	 * @param name the name of the content repository, must not be longer than 100 characters
	 * @param description a human readable description, must not be longer than 255 characters, may be <code>null</code>
	 * @param location the location of the content repository, must not be longer than 255 characters 
	 * @param storageSystemId the ID of the storage system for the content repository
	 * @param isIndexed whether the content repository is indexed
	 * @param retentionMode the retention setting of the content repository
	 * @param isReadOnly whether the content repository is read-only
	 * @return the new content repository instance
	 * @throws NoPermissionException creation not allowed for current user
	 */		
	ContentRepository createContentRepository(String id, String name, String description, String location, String storageSystemId, boolean isIndexed, RetentionMode retentionMode, boolean isReadOnly) throws NoPermissionException;

	/**
	 * Creates a new {@link ContentRepository} instance.
	 * 
	 * @param id the ID of the content repository, must not be longer than 100 characters
	 * @param name the name of the content repository, must not be longer than 100 characters
	 * @param description a human readable description, must not be longer than 255 characters, may be <code>null</code>
	 * @param location the location of the content repository, must not be longer than 255 characters 
	 * @param storageSystemId the ID of the storage system for the content repository
	 * @param fulltextEngine the fulltext engine used in the content repository
	 * @param fulltextServerId the ID of the fulltext server, for SERImpala content repositories this must be the corresponding Server ID, otherwise it must me empty
	 * @param fulltextIndexName the name of the fulltext index, for SERImpala content repositories this must be the name of the index on the server referenced by the fulltextServerId, otherwise it must me empty
	 * @param fulltextLocation the location of the fulltext root directory, for SERImpala content respositories this must be an accessible file path on the server referenced by the fulltextServerId, otherwise it can contain the default location of the fulltext repository 
	 * @param isIndexed whether the content repository is indexed
	 * @param retentionMode the retention setting of the content repository
	 * @return the new content repository instance
	 * @throws NoPermissionException creation not allowed for current user
	 */		
	ContentRepository createContentRepository(String id, String name, String description, String location, String storageSystemId, FulltextEngine fulltextEngine, String fulltextServerId, String fulltextIndexName, String fulltextLocation, boolean isIndexed, RetentionMode retentionMode) throws NoPermissionException;

	/**
	 * Creates a new {@link ContentRepository} instance with fulltext settings and a label.
	 */
	ContentRepository createContentRepository(String name, String shortName, String namespaceId, String securityObjectTypeId, String defaultDataStoreId, FulltextEngine fulltextEngine, String fulltextCountry, String fulltextLanguage, String fulltextServerId, boolean checkDiscoverPermission, RetentionMode retentionMode, String label) throws NoPermissionException;

	/**
	 * Creates a new {@link ContentRepository} instance with fulltext settings, a label, a meta type and the caching setting; input validation can be skipped.
	 */
	ContentRepository createContentRepository(String name, String shortName, String namespaceId, String securityObjectTypeId, String defaultDataStoreId, FulltextEngine fulltextEngine, String fulltextCountry, String fulltextLanguage, String fulltextServerId, boolean checkDiscoverPermission, RetentionMode retentionMode, String label, boolean skipUserInputValidation, ContentRepositoryMetaType contentRepositoryMetaType, boolean cachingAllowed) throws NoPermissionException;

    /**
     * Creates a new {@link ContentRepository} object for the ml model table. This is only for internal use.
     * @param id the ID of the content repository
     * @return A content repository for the ml model table.
     */
    public ContentRepository createMLModelContentRepository(String id);

    /**
	 * Creates a new {@link DataStore} instance.
	 * 
	 * @param id the ID of the data store, must not be longer than 100 characters
	 * @param name the name of the data store, must not be longer than 100 characters
	 * @param location {@link DataStore#getLocation()}
	 * @param type {@link DataStore#getType()}
	 * @param readOnly {@link DataStore#isReadOnly()}
	 * @param capacity {@link DataStore#getCapacity()}
	 * @param freeReservedSpace {@link DataStore#getFreeReservedSpace()}
	 * @return the new data store instance
	 * @throws NoPermissionException creation not allowed for current user
	 */
	DataStore createDataStore(String id, String name, String location, DataStoreType type, boolean readOnly, long capacity, long freeReservedSpace) throws NoPermissionException;
	
	/**
	 * Creates a new {@link DataStore} instance.
	 * @param id the ID of the data store, must not be longer than 100 characters
	 * @param name the name of the data store, must not be longer than 100 characters
	 * @param description {@link DataStore#getDescription()}, must not be longer than 255 characters, may be <code>null</code>
	 * @param location {@link DataStore#getLocation()}
	 * @param type {@link DataStore#getType()}
	 * @param readOnly {@link DataStore#isReadOnly()}
	 * @param capacity {@link DataStore#getCapacity()}
	 * @param freeReservedSpace {@link DataStore#getFreeReservedSpace()}
	 * @return the new data store instance
	 * @throws NoPermissionException creation not allowed for current user
	 */
	DataStore createDataStore(String id, String name, String description, String location, DataStoreType type, boolean readOnly, long capacity, long freeReservedSpace) throws NoPermissionException;

	/**
	 * Creates a new {@link FulltextServer} instance.
	 * 
	 * @param id the ID of the fulltext server, must not be longer than 100 characters
	 * @param name the name of the fulltext server, must not be longer than 100 characters
	 * @param host {@link FulltextServer#getHost()}
	 * @param protocol {@link FulltextServer#getProtocol()}
	 * @param urlPath {@link FulltextServer#getUrlPath()}
	 * @param port {@link FulltextServer#getPort()}
	 * @return the new fulltext server instance
	 * @throws NoPermissionException creation not allowed for current user
	 */
	FulltextServer createFulltextServer(String id, String name, String host, String protocol, String urlPath, int port) throws NoPermissionException;
	
	/**
	 * Creates a new {@link FulltextServer} instance.
	 * 
	 * @param id the ID of the fulltext server, must not be longer than 100 characters
	 * @param name the name of the fulltext server, must not be longer than 100 characters
	 * @param host {@link FulltextServer#getHost()}
	 * @param protocol {@link FulltextServer#getProtocol()}
	 * @param urlPath {@link FulltextServer#getUrlPath()}
	 * @param port {@link FulltextServer#getPort()}
	 * @param userName {@link FulltextServer#getUserName()}
	 * @return the new fulltext server instance
	 * @throws NoPermissionException creation not allowed for current user
	 */
	FulltextServer createFulltextServer(String id, String name, String host, String protocol, String urlPath, int port, String userName) throws NoPermissionException;
	
	/**
	 * Creates a new {@link FulltextServer} instance.
	 * 
	 * @param id the ID of the fulltext server, must not be longer than 100 characters
	 * @param name the name of the fulltext server, must not be longer than 100 characters
	 * @param host {@link FulltextServer#getHost()}
	 * @param protocol {@link FulltextServer#getProtocol()}
	 * @param urlPath {@link FulltextServer#getUrlPath()}
	 * @param port {@link FulltextServer#getPort()}
	 * @param userName {@link FulltextServer#getUserName()}
	 * @param password {@link FulltextServer#getPassword()}
	 * @return the new fulltext server instance
	 * @throws NoPermissionException creation not allowed for current user
	 */
	FulltextServer createFulltextServer(String id, String name, String host, String protocol, String urlPath, int port, String userName, String password) throws NoPermissionException;
	
	/**
	 * Create an empty partition for a given time span.
	 * @param indexName the name of the fulltext index    
	 * @param from the start date of the partition
	 * @param to the end date of the partition
	 */
	Partition createPartition(String indexName, Date from, Date to);

    /**
	 * Creates a new {@link RetrievalProfile} instance.
	 * 
	 * @param id the ID of the retrieval profile, must not be longer than 100 characters
	 * @param name the name of the retrieval profile, must not be longer than 100 characters
	 * @param description a human readable description, must not be longer than 255 characters, may be <code>null</code>
	 * @param location the location of the retrieval profile, must not be null or empty string, must not be longer than 255 characters
	 * @param dynamic whether the profile supports dynamic locations
	 * @param storageSystemId the storage system ID for the profile
	 * @return the new retrieval profile instance
	 * @throws NoPermissionException creation not allowed for current user
	 */
    RetrievalProfile createRetrievalProfile(String id, String name, String description, String location, boolean dynamic, String storageSystemId) throws NoPermissionException;

    /**
	 * Creates a new {@link StorageProfile} instance.
	 * 
	 * @param id the ID of the storage profile, must not be longer than 100 characters
	 * @param name the name of the storage profile, must not be longer than 100 characters
	 * @param description a human readable description, must not be longer than 255 characters, may be <code>null</code>
	 * @param location the location of the storage profile, must not be null or empty string, must not be longer than 255 characters
	 * @param dynamic whether the profile supports dynamic locations
	 * @param storageSystemId the storage system ID of the profile
	 * @param retrievalProfileId the retrieval profile ID of the profile
	 * @return the new storage profile instance
	 * @throws NoPermissionException creation not allowed for current user
	 */
	StorageProfile createStorageProfile(String id, String name, String description, String location, boolean dynamic, String storageSystemId, String retrievalProfileId) throws NoPermissionException;

	/**
	 * Creates a new {@link StorageSystem} instance.
	 * 
	 * @param id the ID of the storage system, must not be longer than 100 characters
	 * @param name the name of the storage system, must not be longer than 100 characters
	 * @param description a human readable description, must not be longer than 255 characters, may be <code>null</code>
	 * @param url the URL for the connection to the storage system, must not be longer than 255 characters, may be <code>null</code>
	 * @param location the location of the storage system, must not be longer than 255 characters 
	 * @return the new storage system instance
	 * @throws NoPermissionException creation not allowed for current user
	 */
	StorageSystem createStorageSystem(String id, String name, String description, String url, String location) throws NoPermissionException;
	
	
	/**
	 * Creates a new {@link StorageSystem} instance.
	 * @param id the ID of the storage system, must not be longer than 100 characters
	 * @param name the name of the storage system, must not be longer than 100 characters
	 * @param description a human readable description, must not be longer than 255 characters, may be <code>null</code>
	 * @param url the URL for the connection to the storage system, must not be longer than 255 characters, may be <code>null</code>
	 * @param location the location of the storage system, must not be longer than 255 characters 
     * @param version the version of the storage system, may be empty but not null
	 * @return the new storage system instance
	 * @throws NoPermissionException creation not allowed for current user
	 */
	StorageSystem createStorageSystem(String id, String name, String description, String url, String location, String version) throws NoPermissionException;
	
	/**
	 * Creates a new {@link StorageSystem} instance without a backup URL.
	 * @param namespaceId the namespace ID of the storage system
	 * @param name the name of the storage system, must not be longer than 100 characters
	 * @param securityObjectTypeId the security object type ID of the storage system
	 * @param url the URL for the connection to the storage system, must not be longer than 255 characters, may be <code>null</code>
	 * @param location the location of the storage system, must not be longer than 255 characters 
     * @param version the version of the storage system, may be empty but not null
     * @param nodeId the node ID of the storage system
	 * @return the new storage system instance
	 * @throws NoPermissionException creation not allowed for current user
	 */
	default StorageSystem createStorageSystem(String namespaceId, String name, String securityObjectTypeId, String url, String location, String version, String nodeId) throws NoPermissionException {
		// Passes null in the fifth slot as backupUrl, which shifts location, version and nodeId
		// one place right. All eight parameters are Strings, so a misplaced argument here still
		// compiles. This seven-argument form reads its first and third values as namespaceId and
		// securityObjectTypeId, not as the id and description taken by the six-argument overload.
		// Adding one trailing argument to a six-argument call therefore changes the meaning of
		// those two values.
		return createStorageSystem(namespaceId, name, securityObjectTypeId, url, null, location, version, nodeId);
	}
	
	/**
	 * Creates a new {@link StorageSystem} instance.
	 * @param namespaceId the namespace ID of the storage system
	 * @param name the name of the storage system, must not be longer than 100 characters
	 * @param securityObjectTypeId the security object type ID of the storage system
	 * @param url the URL for the connection to the storage system, must not be longer than 255 characters, may be <code>null</code>
	 * @param backupUrl an alternative URL for the connection to the storage system, must not be longer than 255 characters, may be <code>null</code>
	 * @param location the location of the storage system, must not be longer than 255 characters 
     * @param version the version of the storage system, may be empty but not null
     * @param nodeId the node ID of the storage system
	 * @return the new storage system instance
	 * @throws NoPermissionException creation not allowed for current user
	 */
	StorageSystem createStorageSystem(String namespaceId, String name, String securityObjectTypeId, String url, String backupUrl, String location, String version, String nodeId) throws NoPermissionException;
}
