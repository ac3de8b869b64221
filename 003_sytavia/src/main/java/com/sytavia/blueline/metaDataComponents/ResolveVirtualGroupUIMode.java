package com.sytavia.blueline.metaDataComponents;

/**
 * Values of the resolve virtual group UI mode in the Blueline API.
 */
public enum ResolveVirtualGroupUIMode {

	DEFAULT_VALUE,
	IMMEDIATELY,
	NEVER;

	public static ResolveVirtualGroupUIMode getValueOf(String text, boolean flag) {
		throw new UnsupportedOperationException("not implemented yet");
	}
}
