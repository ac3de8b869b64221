package com.sytavia.blueline;

/**
 * Values of the process display item in the Blueline API.
 */
public enum ProcessDisplayItem {

	;

	public static ProcessDisplayItem getItemByNumber(int numberOfType) {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public int getValue() {
		throw new UnsupportedOperationException("not implemented yet");
	}
}
