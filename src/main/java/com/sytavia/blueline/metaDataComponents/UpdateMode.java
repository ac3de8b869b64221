package com.sytavia.blueline.metaDataComponents;

/**
 * Values of the update mode in the Blueline API.
 */
public enum UpdateMode {

	USE_DEFAULT;

	public static UpdateMode getValueOf(int value, UpdateMode updateMode) {
		return value >= 0 && value < values().length ? values()[value] : updateMode;
	}
}
