package com.sytavia.blueline.security;

/**
 * Values of the dmn definition right in the Blueline API. The client values are the bits that
 * SecurityClassDef maps to the permissions: as for every other type there, 1 is the permission
 * "...0004" (here changing the values) and 2 the delete permission ("...0005"); 4 is the edit one.
 */
public enum DmnDefinitionRight {

	CHANGE_VALUES(1L),
	DELETE(2L),
	EDIT(4L);

	private final long clientValue;

	DmnDefinitionRight(long clientValue) {
		this.clientValue = clientValue;
	}

	public long getClientValue() {
		return clientValue;
	}
}
