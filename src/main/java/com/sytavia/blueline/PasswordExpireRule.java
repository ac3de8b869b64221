package com.sytavia.blueline;

/**
 * Values of the password expire rule in the Blueline API.
 */
public enum PasswordExpireRule {

	EXPIRES_ON_UNIT_COUNT,
	NEVER_EXPIRES,
	USE_DEFAULT
}
