package com.sytavia.sedna.client.model;

import com.sytavia.sedna.client.exception.InvalidSessionException;

/**
 * An object that belongs to a particular user.
 */
public interface OwnedObject {

	/**
	 * The owner of the respective instance object.
	 */
	public User getOwner() throws InvalidSessionException;

	/**
	 * The ID of the user who is the owner of the respective instance object.
	 */
	public String getOwnerId();
}
