package com.sytavia.blueline;

/**
 * Values of the password expire unit in the Blueline API.
 */
public enum PasswordExpireUnit {

	DAY,
	LOGIN,
	MONTH,
	WEEK,
	YEAR
}
