package com.sytavia.blueline;

/**
 * Values of the query select mode in the Blueline API.
 */
public enum QuerySelectMode {

	ALL_DESCRIPTORS,
	SINGLE_VALUE_DESCRIPTORS_ONLY
}
