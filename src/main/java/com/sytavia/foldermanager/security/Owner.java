package com.sytavia.foldermanager.security;

/**
 * Owner of the folder manager API: the ID of the owning user (or other orga element), given with
 * its type.
 */
public class Owner {

	private final String ownerId;

	public Owner(String ownerId, String ownerType) {
		this.ownerId = ownerId;
	}

	/** The owner's ID. */
	public String getGUID() {
		return ownerId;
	}
}
