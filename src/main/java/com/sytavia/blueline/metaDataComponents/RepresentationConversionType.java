package com.sytavia.blueline.metaDataComponents;

/**
 * Values of the representation conversion type in the Blueline API.
 */
public enum RepresentationConversionType {

	PDF,
	PDFA,
	TIFF
}
