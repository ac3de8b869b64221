package com.sytavia.blueline.metaDataComponents;

/**
 * Values of the resolve virtual group UI mode in the Blueline API.
 */
public enum ResolveVirtualGroupUIMode {

	DEFAULT_VALUE,
	IMMEDIATELY,
	NEVER;

	/**
	 * The constant written as the text; for an unknown text {@code DEFAULT_VALUE} if the flag is
	 * set, else {@code null}.
	 */
	public static ResolveVirtualGroupUIMode getValueOf(String text, boolean flag) {
		return EnumValues.fromValue(ResolveVirtualGroupUIMode.class, text, flag ? DEFAULT_VALUE : null);
	}

	public String toValueString() {
		return EnumValues.toValue(this);
	}
}
