package com.sytavia.blueline.metaDataComponents;

/**
 * Values of the value source in the Blueline API.
 */
public enum ValueSource {

	OBJECT,
	PRIMARY_PARENT
}
