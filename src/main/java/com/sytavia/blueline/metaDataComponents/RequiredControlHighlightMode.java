package com.sytavia.blueline.metaDataComponents;

/**
 * Values of the required control highlight mode in the Blueline API.
 */
public enum RequiredControlHighlightMode {

	NONE
}
