package com.sytavia.sedna.services.license;

/** Different types of licenses */
public enum LicenseType {

	/**
	 * This license allows named users only. A login is only possible if a named user is free.
	 */
	NAMED_USERS_ONLY,

	/**
	 * This license allows concurrent users only. A login is only possible if a concurrent user slot is free.
	 */
	CONCURRENT_USERS_ONLY,

	/**
	 * This license allows named and concurrent users. A login is only possible if a named and a concurrent user is
	 * free.
	 */
	MIXED_NAMED_CONCURRENT

}
