package com.sytavia.blueline.security;

/**
 * Values of the workbasket right in the Blueline API.
 */
public enum WorkbasketRight {

	DELETE,
	EDIT,
	UPDATE_PERSONAL_WORKBASKET_SETTINGS,
	UPDATE_WORKBASKET_SHARES;

	public long getClientValue() {
		throw new UnsupportedOperationException("not implemented yet");
	}
}
