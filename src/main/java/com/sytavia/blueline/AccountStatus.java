package com.sytavia.blueline;

/**
 * Values of the account status in the Blueline API.
 */
public enum AccountStatus {

	ACTIVE,
	BLOCKED,
	DISABLED
}
