package com.sytavia.blueline.security;

/**
 * Values of the global script right in the Blueline API. The client values are the bits that
 * SecurityClassDef.GLOBAL_SCRIPT maps to the permissions GlobalScriptRightMapper gives the rights.
 */
public enum GlobalScriptRight {

	DELETE(2L),
	EDIT(1L),
	USE(4L);

	private final long clientValue;

	GlobalScriptRight(long clientValue) {
		this.clientValue = clientValue;
	}

	public long getClientValue() {
		return clientValue;
	}
}
