package com.sytavia.blueline;

/**
 * Values of the three valued logic in the Blueline API.
 */
public enum ThreeValuedLogic {

	TRUE,
	UNDEFINED;

	public static ThreeValuedLogic fromBool(Boolean info) {
		throw new UnsupportedOperationException("not implemented yet");
	}
}
