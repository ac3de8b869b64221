package com.sytavia.blueline.metaDataComponents;

/**
 * Values of the virtual groups display mode in the Blueline API.
 */
public enum VirtualGroupsDisplayMode {

	DEFAULT_VALUE;

	public static VirtualGroupsDisplayMode getValueOf(String text, boolean flag) {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String toValueString() {
		throw new UnsupportedOperationException("not implemented yet");
	}
}
