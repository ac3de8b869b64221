package com.sytavia.blueline;

/**
 * Values of the primary parent mode in the Blueline API.
 */
public enum PrimaryParentMode {

	AUTOMATIC,
	DEFAULT_VALUE,
	MANUAL,
	USE_DEFAULT
}
