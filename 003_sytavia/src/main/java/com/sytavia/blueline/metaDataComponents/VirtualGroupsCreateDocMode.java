package com.sytavia.blueline.metaDataComponents;

/**
 * Values of the virtual groups create doc mode in the Blueline API.
 */
public enum VirtualGroupsCreateDocMode {

	DEFAULT_VALUE;

	public static VirtualGroupsCreateDocMode getValueOf(String text, boolean flag) {
		throw new UnsupportedOperationException("not implemented yet");
	}
}
