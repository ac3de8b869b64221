package com.sytavia.blueline.security;

/**
 * Values of the receiver definition right in the Blueline API.
 */
public enum ReceiverDefinitionRight {

	DELETE,
	EDIT,
	USE_AS_RUNTIME_RECEIVER;

	public long getClientValue() {
		throw new UnsupportedOperationException("not implemented yet");
	}
}
