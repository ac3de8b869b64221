package com.sytavia.blueline.metaDataComponents;

/**
 * Values of the virtual groups create doc mode in the Blueline API.
 */
public enum VirtualGroupsCreateDocMode {

	DEFAULT_VALUE;

	/**
	 * The constant written as the text; for an unknown text {@code DEFAULT_VALUE} if the flag is
	 * set, else {@code null}.
	 */
	public static VirtualGroupsCreateDocMode getValueOf(String text, boolean flag) {
		return EnumValues.fromValue(VirtualGroupsCreateDocMode.class, text, flag ? DEFAULT_VALUE : null);
	}

	public String toValueString() {
		return EnumValues.toValue(this);
	}
}
