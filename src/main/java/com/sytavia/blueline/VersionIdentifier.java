package com.sytavia.blueline;

/**
 * Values of the version identifier in the Blueline API.
 */
public enum VersionIdentifier {

	CURRENT_VERSION,
	EXACT_VERSION,
	NEWEST_VERSION,
	UNKNOWN_VERSION
}
