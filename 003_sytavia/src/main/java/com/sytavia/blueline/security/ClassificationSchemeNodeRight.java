package com.sytavia.blueline.security;

/**
 * Values of the classification scheme node right in the Blueline API.
 */
public enum ClassificationSchemeNodeRight {

	ADD_CHILD_NODE,
	ASSIGN_DOCUMENT,
	DELETE,
	EDIT,
	MOVE,
	REASSIGN_DOCUMENT,
	SHOW,
	SHOW_DOCUMENTS,
	UNASSIGN_DOCUMENT;

	public long getClientValue() {
		throw new UnsupportedOperationException("not implemented yet");
	}
}
