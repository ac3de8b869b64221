package com.sytavia.blueline.reporting;

/**
 * Values of the translation mode in the Blueline API.
 */
public enum TranslationMode {

	DICTIONARY,
	DIRECT
}
