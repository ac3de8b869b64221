package com.sytavia.blueline.security;

/**
 * Values of the security identifier type in the Blueline API.
 */
public enum SecurityIdentifierType {

	ADMINS,
	EVERYONE,
	GENERIC,
	GROUP,
	OWNER,
	PERSON,
	ROLE,
	UNIT,
	UNKNOWN
}
