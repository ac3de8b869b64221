package com.sytavia.foldermanager.security;

/**
 * Owner of the folder manager API.
 */
public class Owner {

	public Owner(String ownerId, String ownerType) {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getGUID() {
		throw new UnsupportedOperationException("not implemented yet");
	}
}
