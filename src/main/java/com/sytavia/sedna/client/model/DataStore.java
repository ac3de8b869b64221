package com.sytavia.sedna.client.model;

import com.sytavia.sedna.client.exception.InvalidSessionException;

/**
 * Carries a store's priorities, watermarks, type, AIP and single-instance settings.
 */
public interface DataStore extends IdentifiableOwnedObject, StorableObject {

	/**
	 * A unique id for an AIP contentRepository.
	 * 
	 * @return The unique id for the AIP contentRepository.
	 */
	String getAIPContentRepositoryId();

	/**
	 * This returns the most recently updated amount of used storage space.
	 * 
	 * @return The amount of used storage space of this data store.
	 */
	long getApproximatelyUsedSpace();

	/** The db selector in the archive storage system to retrieve this indivdual storage. */
	String getDbSelectorAtStorageSystem();

	/**
	 * Getter for property {@code highWatermark}.
	 * 
	 * @return the highWatermark
	 */
	long getHighWatermark();

	/**
	 * Getter for property {@code lowWatermark}.
	 * 
	 * @return the lowWatermark
	 */
	long getLowWatermark();

	/**
	 * @return the name of this data store.
	 */
	String getName();

	/**
	 * The retrieval priority prioritizes if data should be retrieved over this store or over another - lower numbers will result in a higher priority of retrieval from this data store.
	 * 
	 * @see #getStoragePriority()
	 */
	int getRetrievalPriority();

	/**
	 * The storage priority indicates on which data store a new document archiving should be stored: lower numbers indicate a higher priority.
	 * 
	 * @see #getRetrievalPriority()
	 */
	int getStoragePriority();

	/**
	 * The optional storage system details.
	 * 
	 * @return the storage system
	 * @throws InvalidSessionException
	 * @see #getStorageSystemId()
	 */
	StorageSystem getStorageSystem() throws InvalidSessionException;

	/**
	 * The reference to optional storage system details. Can also be used to simply group data stores together.
	 * 
	 * @return the storageSystemId
	 */
	String getStorageSystemId();

	/**
	 * DataStoreType gives per-type isAipEnabled and isDeleteEnabled flags.
	 */
	DataStoreType getType();

	/**
	 * Getter for {@code aipDataStore} property.
	 * 
	 * @return the aipDataStore
	 */
	boolean isAIPDataStore();

	/**
	 * @return the worm
	 */
	boolean isWorm();

	/**
	 * Pairs with setSingleInstanceStorageStatus.
	 */
	SingleInstanceStorageStatus getSingleInstanceStorageStatus();

	/**
	 * Pairs with setSingleInstanceShortName.
	 */
	String getSingleInstanceShortName();

	/**
	 * Setter for {@code aipContentRepositoryId} property.
	 * 
	 * @param aIPContentRepositoryId the aIPContentRepositoryId to set
	 */
	void setAIPContentRepositoryId(String aIPContentRepositoryId);

	/**
	 * Setter for {@code aipDataStore} property.
	 * 
	 * @param aipDataStore
	 *            the aipDataStore to set
	 */
	void setAIPDataStore(boolean aipDataStore);

	/** @see #getDbSelectorAtStorageSystem() */
	void setDbSelectorAtStorageSystem(String dbSelectorAtStorageSystem);

	/**
	 * Setter for {@code highWatermark} property.
	 * 
	 * @param highWatermark
	 *            the highWatermark to set
	 */
	void setHighWatermark(long highWatermark);

	/**
	 * Setter for {@code lowWatermark} property.
	 * 
	 * @param lowWatermark
	 *            the lowWatermark to set
	 */
	void setLowWatermark(long lowWatermark);

	/**
	 * Changes the name of this data store.
	 * 
	 * @param name
	 *            The name of this data store.
	 */
	void setName(String name);

	/**
	 * @see StorableObjectFactory#MODPROPERTYRISSPRIORITY
	 * 
	 * @see #getRetrievalPriority()
	 */
	void setRetrievalPriority(int retrievalPriority);

	/**
	 * Setter for property {@code storagePriority}.
	 * 
	 * @param storagePriority
	 *            the {@code storagePriority} property value
	 * @see #getStoragePriority()
	 */
	void setStoragePriority(int storagePriority);

	/**
	 * Setter for {@code type} property.
	 * 
	 * @param type
	 *            the type to set
	 */
	void setType(DataStoreType type);

	/**
	 * Sets whether the data can be physically deleted from the data store
	 * 
	 * @param worm true if the data cannot be deleted physically.
	 */
	void setWorm(boolean worm);

	void setSingleInstanceStorageStatus(SingleInstanceStorageStatus singleInstanceStorageStatus);

	void setSingleInstanceShortName(String singleInstanceShortName);

	/**
	 * Read-only in this interface.
	 */
	String getArchiveURL();

	/**
	 * @return the ID of the security object type given when this data store was created; {@code null} for one read from the server
	 */
	String getSecurityObjectTypeId();

	/**
	 * Sets the ID of the security object type the data store is created with.
	 */
	void setSecurityObjectTypeId(String securityObjectTypeId);
}
