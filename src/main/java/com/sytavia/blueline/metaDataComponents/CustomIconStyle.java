package com.sytavia.blueline.metaDataComponents;

/**
 * Values of the custom icon style in the Blueline API.
 */
public enum CustomIconStyle {

	DEFAULT
}
