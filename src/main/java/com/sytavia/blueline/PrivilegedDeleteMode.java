package com.sytavia.blueline;

/**
 * Values of the privileged delete mode in the Blueline API.
 */
public enum PrivilegedDeleteMode {

	ALLOWED,
	DEACTIVATED,
	DISALLOWED
}
