package com.sytavia.blueline;

/**
 * Values of the license type in the Blueline API.
 */
public enum LicenseType {

	LIGHTWEIGHT_USER,
	NAMED_USER,
	NORMAL_USER,
	TECHNICAL_USER
}
