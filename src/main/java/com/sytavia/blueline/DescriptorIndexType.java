package com.sytavia.blueline;

/**
 * Values of the descriptor index type in the Blueline API.
 */
public enum DescriptorIndexType {

	CASE_INSENSITIVE,
	CASE_SENSITIVE,
	DEFAULT,
	UNKNOWN
}
