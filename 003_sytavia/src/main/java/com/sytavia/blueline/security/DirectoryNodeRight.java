package com.sytavia.blueline.security;

/**
 * Values of the directory node right in the Blueline API.
 */
public enum DirectoryNodeRight {

	ADD_CHILD_NODE,
	ADD_DOCUMENT,
	DELETE,
	EDIT,
	MOVE,
	MOVE_DOCUMENT,
	REMOVE_DOCUMENT,
	SHOW,
	SHOW_CONTENT;

	public long getClientValue() {
		throw new UnsupportedOperationException("not implemented yet");
	}
}
