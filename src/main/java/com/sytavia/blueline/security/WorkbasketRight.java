package com.sytavia.blueline.security;

/**
 * Values of the workbasket right in the Blueline API. The client values are the bits that
 * SecurityClassDef.WORKBASKET maps to the permissions WorkbasketRightMapper gives the rights.
 */
public enum WorkbasketRight {

	DELETE(2L),
	EDIT(1L),
	UPDATE_PERSONAL_WORKBASKET_SETTINGS(8L),
	UPDATE_WORKBASKET_SHARES(4L);

	private final long clientValue;

	WorkbasketRight(long clientValue) {
		this.clientValue = clientValue;
	}

	public long getClientValue() {
		return clientValue;
	}
}
