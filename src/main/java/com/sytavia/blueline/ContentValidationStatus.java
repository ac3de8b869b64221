package com.sytavia.blueline;

/**
 * Values of the content validation status in the Blueline API.
 */
public enum ContentValidationStatus {

	CONTENT_NOT_FOUND,
	HASHALGORITHM_NOT_FOUND,
	HASHVALUE_DOES_NOT_MATCH,
	NO_HASHVALUE,
	OK,
	UNKNOWN
}
