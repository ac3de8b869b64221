package com.sytavia.blueline.security;

/**
 * Values of the decision definition right in the Blueline API. The client values are the bits that
 * SecurityClassDef.DECISION_DEFINITION maps to the permissions DecisionDefinitionRightMapper gives
 * the rights.
 */
public enum DecisionDefinitionRight {

	DELETE(2L),
	EDIT(1L),
	USE(4L);

	private final long clientValue;

	DecisionDefinitionRight(long clientValue) {
		this.clientValue = clientValue;
	}

	public long getClientValue() {
		return clientValue;
	}
}
