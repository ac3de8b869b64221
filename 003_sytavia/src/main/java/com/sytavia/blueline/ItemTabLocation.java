package com.sytavia.blueline;

/**
 * Values of the item tab location in the Blueline API.
 */
public enum ItemTabLocation {

	;

	public static ItemTabLocation getLocationByValue(int itemTabLocation) {
		throw new UnsupportedOperationException("not implemented yet");
	}
}
