package com.sytavia.blueline.security;

/**
 * Values of the dashboard definition right in the Blueline API.
 */
public enum DashboardDefinitionRight {

	DELETE,
	EDIT,
	USE;

	public long getClientValue() {
		throw new UnsupportedOperationException("not implemented yet");
	}
}
