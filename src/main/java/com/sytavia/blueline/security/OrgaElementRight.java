package com.sytavia.blueline.security;

/**
 * Values of the orga element right in the Blueline API. The client values are the bits that
 * SecurityClassDef maps to the permissions: as for every other type there, 1 is the edit
 * permission ("...0004") and 2 the delete permission ("...0005"); 4 is the change-password one.
 */
public enum OrgaElementRight {

	CHANGE_PASSWORD(4L),
	DELETE(2L),
	EDIT(1L);

	private final long clientValue;

	OrgaElementRight(long clientValue) {
		this.clientValue = clientValue;
	}

	public long getClientValue() {
		return clientValue;
	}
}
