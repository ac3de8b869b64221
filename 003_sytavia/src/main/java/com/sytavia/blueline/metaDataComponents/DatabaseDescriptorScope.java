package com.sytavia.blueline.metaDataComponents;

/**
 * Values of the database descriptor scope in the Blueline API.
 */
public enum DatabaseDescriptorScope {

	;

	public static DatabaseDescriptorScope fromEDPScope(int value) {
		throw new UnsupportedOperationException("not implemented yet");
	}
}
