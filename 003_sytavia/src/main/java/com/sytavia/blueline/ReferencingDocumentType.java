package com.sytavia.blueline;

/**
 * Values of the referencing document type in the Blueline API.
 */
public enum ReferencingDocumentType {

	SOURCE_DOCUMENT,
	TARGET_DOCUMENT;

	public static ReferencingDocumentType getValueOf(String text) {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getValue() {
		throw new UnsupportedOperationException("not implemented yet");
	}
}
