package com.sytavia.blueline.security;

/**
 * Values of the context view definition right in the Blueline API. The client values are the bits
 * that SecurityClassDef.CONTEXT_VIEW_DEFINITION maps to the permissions
 * ContextViewDefinitionRightMapper gives the rights.
 */
public enum ContextViewDefinitionRight {

	DELETE(2L),
	EDIT(1L);

	private final long clientValue;

	ContextViewDefinitionRight(long clientValue) {
		this.clientValue = clientValue;
	}

	public long getClientValue() {
		return clientValue;
	}
}
