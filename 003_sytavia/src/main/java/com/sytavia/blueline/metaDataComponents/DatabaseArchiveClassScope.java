package com.sytavia.blueline.metaDataComponents;

/**
 * Values of the database archive class scope in the Blueline API.
 */
public enum DatabaseArchiveClassScope {

	EXTERNAL;

	public static DatabaseArchiveClassScope getFromSchemaMetaType(String schemaMetaType) {
		throw new UnsupportedOperationException("not implemented yet");
	}
}
