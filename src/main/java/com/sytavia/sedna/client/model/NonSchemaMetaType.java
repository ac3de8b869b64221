package com.sytavia.sedna.client.model;

/**
 * Non-schema-based meta-types as the outcome of the type detection.
 */
public enum NonSchemaMetaType {

	/** No non-schema meta-type has been assigned. */
	NONE,

	/** The type "Doxis Process Instance". */
	DOXIS_PI,

	/** An URL. */
	URL,

	/** The type "Migra document". */
	MIGRA_DOC,

	/** The type "Migra record". */
	MIGRA_REC
}
