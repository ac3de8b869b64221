package com.sytavia.blueline.compoundentities;

/**
 * Values of the threshold action in the Blueline API.
 */
public enum ThresholdAction {

	LIMIT,
	NONE,
	SUPPRESS,
	UNKNOWN_ACTION
}
