package com.sytavia.sedna.base.session;

/**
 * Enumeration of clients accessing the server.
 * 
 *
 */
public enum ClientId {
	
	COM_API,
	JAVA_API,
	HCS,
	WEB_API,
	SERVER,
	UNKNOWN,
	/**
	 * FIPS_JAVA_API is a distinct client, separate from JAVA_API.
	 */
	FIPS_JAVA_API
}
