package com.sytavia.blueline;

/**
 * Values of the fulltext extract type in the Blueline API.
 */
public enum FulltextExtractType {

	ANNOTATION,
	ANY,
	CONTENT,
	DESCRIPTORS,
	SINGLE_DESCRIPTOR
}
