package com.sytavia.blueline.security;

/**
 * Values of the global script right in the Blueline API.
 */
public enum GlobalScriptRight {

	DELETE,
	EDIT,
	USE;

	public long getClientValue() {
		throw new UnsupportedOperationException("not implemented yet");
	}
}
