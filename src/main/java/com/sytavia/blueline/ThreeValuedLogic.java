package com.sytavia.blueline;

/**
 * Values of the three valued logic in the Blueline API.
 */
public enum ThreeValuedLogic {

	FALSE,
	TRUE,
	UNDEFINED;

	/** TRUE or FALSE for a value, UNDEFINED for null. */
	public static ThreeValuedLogic fromBool(Boolean info) {
		if (info == null) {
			return UNDEFINED;
		}
		return info ? TRUE : FALSE;
	}
}
