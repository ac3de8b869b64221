package com.sytavia.blueline;

/**
 * Values of the content link type in the Blueline API.
 */
public enum ContentLinkType {

	UNC,
	UNKNOWN,
	URL
}
