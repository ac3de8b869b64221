package com.sytavia.blueline;

/**
 * Values of the client type in the Blueline API.
 */
public enum ClientType {

	MOBILE,
	UNKNOWN,
	WEB,
	WINDOWS
}
