package com.sytavia.sedna.client.model;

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
}
