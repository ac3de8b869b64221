package com.sytavia.blueline;

/**
 * Values of the server license type in the Blueline API.
 */
public enum ServerLicenseType {

	CONCURRENT_USERS_ONLY,
	NAMED_AND_CONCURRENT_USERS,
	NAMED_USERS_ONLY,
	UNKNOWN
}
