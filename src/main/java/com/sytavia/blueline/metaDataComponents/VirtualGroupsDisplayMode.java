package com.sytavia.blueline.metaDataComponents;

/**
 * Values of the virtual groups display mode in the Blueline API.
 */
public enum VirtualGroupsDisplayMode {

	DEFAULT_VALUE;

	/**
	 * The constant written as the text; for an unknown text {@code DEFAULT_VALUE} if the flag is
	 * set, else {@code null}.
	 */
	public static VirtualGroupsDisplayMode getValueOf(String text, boolean flag) {
		return EnumValues.fromValue(VirtualGroupsDisplayMode.class, text, flag ? DEFAULT_VALUE : null);
	}

	public String toValueString() {
		return EnumValues.toValue(this);
	}
}
