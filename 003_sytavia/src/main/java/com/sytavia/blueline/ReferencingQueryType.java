package com.sytavia.blueline;

/**
 * Values of the referencing query type in the Blueline API.
 */
public enum ReferencingQueryType {

	REFERENCING_DOCUMENT_ID,
	REFERENCING_SQL_STATEMENT;

	public static ReferencingQueryType getValueOf(String text) {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getValue() {
		throw new UnsupportedOperationException("not implemented yet");
	}
}
