package com.sytavia.blueline.security;

/**
 * Values of the context view definition right in the Blueline API.
 */
public enum ContextViewDefinitionRight {

	DELETE,
	EDIT;

	public long getClientValue() {
		throw new UnsupportedOperationException("not implemented yet");
	}
}
