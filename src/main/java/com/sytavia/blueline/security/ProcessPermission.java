package com.sytavia.blueline.security;

/**
 * Values of the process permission in the Blueline API.
 */
public enum ProcessPermission {

	READ,
	READ_WRITE,
	WRITE
}
