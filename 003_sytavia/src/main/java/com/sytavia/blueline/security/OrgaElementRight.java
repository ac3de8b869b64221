package com.sytavia.blueline.security;

/**
 * Values of the orga element right in the Blueline API.
 */
public enum OrgaElementRight {

	CHANGE_PASSWORD,
	DELETE,
	EDIT;

	public long getClientValue() {
		throw new UnsupportedOperationException("not implemented yet");
	}
}
