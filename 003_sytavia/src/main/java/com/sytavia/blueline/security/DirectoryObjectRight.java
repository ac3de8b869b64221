package com.sytavia.blueline.security;

/**
 * Values of the directory object right in the Blueline API.
 */
public enum DirectoryObjectRight {

	CHANGE_RETENTION_POLICY,
	DELETE_DIRECTORY,
	REASSIGN_DIRECTORY_CLASS,
	UPDATE_DIRECTORY,
	VIEW_DIRECTORY;

	public long getClientValue() {
		throw new UnsupportedOperationException("not implemented yet");
	}
}
