package com.sytavia.sedna.client.model;

/**
 * An owned and nameable object that provides a write method on the owner id.
 */
public interface NameableAccessControlledObject extends NameableOwnedObject {
	/**
	 * Modifies the owner of an access-controlled object.
	 *
	 * @param ownerId The new owner ID.
	 */
	public void setOwnerId(final String ownerId);
}
