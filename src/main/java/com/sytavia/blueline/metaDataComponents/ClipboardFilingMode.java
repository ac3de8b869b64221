package com.sytavia.blueline.metaDataComponents;

/**
 * Values of the clipboard filing mode in the Blueline API.
 */
public enum ClipboardFilingMode {

	DEFAULT_VALUE,
	USE_DEFAULT,
	USE_FILING_ENVIRONMENT,
	USE_QUICK_FILING
}
