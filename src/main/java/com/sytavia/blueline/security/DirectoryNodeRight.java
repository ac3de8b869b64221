package com.sytavia.blueline.security;

/**
 * Values of the directory node right in the Blueline API. The client values are the bits that
 * SecurityClassDef.DIRECTORY_NODE maps to the permissions RightsMapper gives the rights.
 */
public enum DirectoryNodeRight {

	ADD_CHILD_NODE(1L),
	ADD_DOCUMENT(64L),
	DELETE(2L),
	EDIT(4L),
	MOVE(8L),
	MOVE_DOCUMENT(256L),
	REMOVE_DOCUMENT(128L),
	SHOW(16L),
	SHOW_CONTENT(32L);

	private final long clientValue;

	DirectoryNodeRight(long clientValue) {
		this.clientValue = clientValue;
	}

	public long getClientValue() {
		return clientValue;
	}
}
