package com.sytavia.blueline.metaDataComponents;

/**
 * Values of the filing environment relationship mode in the Blueline API.
 */
public enum FilingEnvironmentRelationshipMode {

	DEFAULT_VALUE,
	NON_TRANSACTED,
	USE_DEFAULT;

	public static FilingEnvironmentRelationshipMode getValueOf(String text, FilingEnvironmentRelationshipMode filingEnvironmentRelationshipMode) {
		return EnumValues.fromValue(FilingEnvironmentRelationshipMode.class, text, filingEnvironmentRelationshipMode);
	}

	public String getValue() {
		return EnumValues.toValue(this);
	}
}
