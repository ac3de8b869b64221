package com.sytavia.sedna.client.model;

import java.util.List;

/**
 * A {@link Layer} is an object containing layer image data.
 */
public interface Layer extends IdentifiableOwnedObject, StorableObject, Retrievable {
	/**
	 * Gets the ID of the layer's content.
	 * 
	 * @return the ID of the Content Object specifying the layer's content
	 */
	String getContentObjectId();

	String getName();

	/**
	 * Unlike the name, the number has no setter and cannot be changed through this interface.
	 */
	int getNumber();

	/**
	 * Gets the {@link Rendition}'s ID of the layer's content, needed to read the layer.
	 * 
	 * @return the ID of the {@link Rendition} representing the layer's content
	 */
	String getRepresentationId();

	void setName(String name);

	/**
	 * Removes a storage locator; same as {@code removeStorageLocator(storageLocator, false)}.
	 */
	void removeStorageLocator(StorageLocator storageLocator);

	/**
	 * Removes a storage locator: one not yet saved is dropped, a saved one is marked for deletion if {@code force} is set and refused otherwise.
	 */
	void removeStorageLocator(StorageLocator storageLocator, boolean force);

	/**
	 * Replaces the storage locators of this layer.
	 */
	void setStorageLocators(List<StorageLocator> storageLocators);
}
