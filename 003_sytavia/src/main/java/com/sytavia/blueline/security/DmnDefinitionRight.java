package com.sytavia.blueline.security;

/**
 * Values of the dmn definition right in the Blueline API.
 */
public enum DmnDefinitionRight {

	CHANGE_VALUES,
	DELETE,
	EDIT;

	public long getClientValue() {
		throw new UnsupportedOperationException("not implemented yet");
	}
}
