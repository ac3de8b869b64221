package com.sytavia.blueline.metaDataComponents;

/**
 * Values of the stamp border style in the Blueline API.
 */
public enum StampBorderStyle {

	NO_BORDER,
	SOLID_BORDER
}
