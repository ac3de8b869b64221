package com.sytavia.blueline;

/**
 * Values of the link type in the Blueline API.
 */
public enum LinkType {

	LINK,
	NODE,
	PROCESS_INSTANCE,
	UNKNOWN
}
