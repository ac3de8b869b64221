package com.sytavia.blueline;

/**
 * Values of the process display overview item in the Blueline API.
 */
public enum ProcessDisplayOverviewItem {

	;

	public static ProcessDisplayOverviewItem getItemByNumber(int numberOfType) {
		throw new UnsupportedOperationException("not implemented yet");
	}
}
