package com.sytavia.blueline;

/**
 * Values of the copy scope in the Blueline API.
 */
public enum CopyScope {

	COPY_ADDITIONAL_ITEMS,
	COPY_CLASSIFICATION_SCHEME,
	COPY_DESCRIPTORS,
	COPY_FULLTEXT,
	COPY_OVERLAYS,
	COPY_PART_DOCUMENTS,
	COPY_RETENTION_PROPERTIES,
	COPY_SIGNATURES
}
