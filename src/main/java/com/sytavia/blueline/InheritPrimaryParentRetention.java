package com.sytavia.blueline;

/**
 * Values of the inherit primary parent retention in the Blueline API.
 */
public enum InheritPrimaryParentRetention {

	ACTIVE,
	INACTIVE,
	IRREVERSIBLE_ACTIVE,
	UNKNOWN
}
