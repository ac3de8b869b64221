package com.sytavia.blueline.metaDataComponents;

/**
 * Values of the mime type mode in the Blueline API.
 */
public enum MimeTypeMode {

	ALLOW_MIXING,
	AUTO_DETECT_MIXING,
	NO_MIXING
}
