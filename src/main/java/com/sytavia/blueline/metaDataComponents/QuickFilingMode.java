package com.sytavia.blueline.metaDataComponents;

/**
 * Values of the quick filing mode in the Blueline API.
 */
public enum QuickFilingMode {

	AUTOMATIC,
	DEFAULT_VALUE,
	USE_DEFAULT,
	USE_DIALOG
}
