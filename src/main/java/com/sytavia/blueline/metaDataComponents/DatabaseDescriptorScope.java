package com.sytavia.blueline.metaDataComponents;

/**
 * Values of the database descriptor scope in the Blueline API.
 */
public enum DatabaseDescriptorScope {

	/** Descriptors of the repositories of the server. */
	INTERNAL,
	/** Descriptors of external data providers. */
	EXTERNAL,
	/** Descriptors of both. */
	ANY;

	public static DatabaseDescriptorScope fromEDPScope(int value) {
		return value >= 0 && value < values().length ? values()[value] : null;
	}
}
