package com.sytavia.blueline.security;

/**
 * Values of the decision definition right in the Blueline API.
 */
public enum DecisionDefinitionRight {

	DELETE,
	EDIT,
	USE;

	public long getClientValue() {
		throw new UnsupportedOperationException("not implemented yet");
	}
}
