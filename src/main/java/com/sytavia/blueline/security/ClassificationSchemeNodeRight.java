package com.sytavia.blueline.security;

/**
 * Values of the classification scheme node right in the Blueline API. The client values are the
 * bits that SecurityClassDef.CLASSIFICATION_SCHEME_NODE maps to the permissions
 * ClassificationSchemeNodeRightsMapper gives the rights.
 */
public enum ClassificationSchemeNodeRight {

	ADD_CHILD_NODE(1L),
	ASSIGN_DOCUMENT(64L),
	DELETE(2L),
	EDIT(4L),
	MOVE(8L),
	REASSIGN_DOCUMENT(256L),
	SHOW(16L),
	SHOW_DOCUMENTS(32L),
	UNASSIGN_DOCUMENT(128L);

	private final long clientValue;

	ClassificationSchemeNodeRight(long clientValue) {
		this.clientValue = clientValue;
	}

	public long getClientValue() {
		return clientValue;
	}
}
