package com.sytavia.blueline.metaDataComponents;

/**
 * Values of the component type in the Blueline API.
 */
public enum ComponentType {

	MASKED_EDIT;

	/** Numeric code of the component type. */
	public final int value = ordinal();
}
