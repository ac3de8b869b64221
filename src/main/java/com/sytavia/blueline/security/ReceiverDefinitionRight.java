package com.sytavia.blueline.security;

/**
 * Values of the receiver definition right in the Blueline API. The client values are the bits that
 * SecurityClassDef.RECEIVER_DEFINITION maps to the permissions ReceiverDefinitionRightMapper gives
 * the rights.
 */
public enum ReceiverDefinitionRight {

	DELETE(2L),
	EDIT(1L),
	USE_AS_RUNTIME_RECEIVER(4L);

	private final long clientValue;

	ReceiverDefinitionRight(long clientValue) {
		this.clientValue = clientValue;
	}

	public long getClientValue() {
		return clientValue;
	}
}
