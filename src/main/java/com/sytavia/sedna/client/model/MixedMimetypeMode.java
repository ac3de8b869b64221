package com.sytavia.sedna.client.model;

/**
 * The behaviour of mixed mime types in file folders.
 */
public enum MixedMimetypeMode {

	/** NOT_ALLOWED. */
	NOT_ALLOWED,

	/** ALLOWED. */
	ALLOWED,

	/** AUTO_DETECT. */
	AUTO_DETECT
}
