package com.sytavia.blueline.metaDataComponents;

/**
 * Values of the filing environment relationship mode in the Blueline API.
 */
public enum FilingEnvironmentRelationshipMode {

	DEFAULT_VALUE,
	NON_TRANSACTED,
	USE_DEFAULT;

	public static FilingEnvironmentRelationshipMode getValueOf(String text, FilingEnvironmentRelationshipMode filingEnvironmentRelationshipMode) {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getValue() {
		throw new UnsupportedOperationException("not implemented yet");
	}
}
