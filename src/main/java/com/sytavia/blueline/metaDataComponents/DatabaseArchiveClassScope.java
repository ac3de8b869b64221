package com.sytavia.blueline.metaDataComponents;

/**
 * Values of the database archive class scope in the Blueline API.
 */
public enum DatabaseArchiveClassScope {

	/** The classes of the repositories of the server. */
	INTERNAL,
	/** The classes of external data providers. */
	EXTERNAL;

	public static DatabaseArchiveClassScope getFromSchemaMetaType(String schemaMetaType) {
		// the document types of external data providers
		return "EDP_DOCUMENT".equals(schemaMetaType) || "EDP_OBJECT".equals(schemaMetaType) ? EXTERNAL : INTERNAL;
	}
}
