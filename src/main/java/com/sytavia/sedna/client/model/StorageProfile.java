package com.sytavia.sedna.client.model;

/**
 * Additional attributes for a storage profile.
 */
public interface StorageProfile extends AccessProfile {
	/**
	 * @return the identifier of the first storage system.
	 */
	String getFirstStorageSystemId();

	/**
	 * @return the identifier of the second storage system.
	 */
	String getSecondStorageSystemId();

	/**
	 * @param id The identifier of the first storage system to set.
	 */
	void setFirstStorageSystemId(String id);

	/**
	 * @param dataStoreId The identifier of the second storage system to set.
	 */
	void setSecondStorageSystemId(String dataStoreId);
}
