package com.sytavia.blueline.metaDataComponents;

/**
 * Values of the context property type in the Blueline API.
 */
public enum ContextPropertyType {

	BOOLEAN,
	INTEGER,
	STRING
}
