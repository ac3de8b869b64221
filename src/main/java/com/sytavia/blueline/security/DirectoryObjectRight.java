package com.sytavia.blueline.security;

/**
 * Values of the directory object right in the Blueline API. The client values are the bits that
 * SecurityClassDef.DIRECTORY_TYPE maps to the permissions DirectoryTypeRightMapper gives the
 * rights; UPDATE_DIRECTORY and DELETE_DIRECTORY the second bits of their permissions (1 and 2 are
 * the class's edit and delete).
 */
public enum DirectoryObjectRight {

	CHANGE_RETENTION_POLICY(16L),
	DELETE_DIRECTORY(128L),
	REASSIGN_DIRECTORY_CLASS(32L),
	UPDATE_DIRECTORY(64L),
	VIEW_DIRECTORY(8L);

	private final long clientValue;

	DirectoryObjectRight(long clientValue) {
		this.clientValue = clientValue;
	}

	public long getClientValue() {
		return clientValue;
	}
}
