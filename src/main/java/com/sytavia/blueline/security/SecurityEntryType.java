package com.sytavia.blueline.security;

/**
 * Values of the security entry type in the Blueline API.
 */
public enum SecurityEntryType {

	ALLOW,
	DELEGATE,
	DENY,
	DENY_SA_DELEGATE,
	UNKNOWN
}
