package com.sytavia.blueline.metaDataComponents;

/**
 * Values of the overlay fulltext mode in the Blueline API.
 */
public enum OverlayFulltextMode {

	ALL,
	FULLTEXT_CONTENT,
	NONE
}
