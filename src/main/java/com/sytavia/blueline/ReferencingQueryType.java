package com.sytavia.blueline;

/**
 * Values of the referencing query type in the Blueline API: whether a dynamic node finds the
 * referencing documents by a document id or by an SQL statement. The node client data XML holds
 * the value as the name of the attribute that holds the query ({@code ReferencingDocumentID} or
 * {@code ReferencingSQLStatement}, the default).
 */
public enum ReferencingQueryType {

	REFERENCING_DOCUMENT_ID("ReferencingDocumentID"),
	REFERENCING_SQL_STATEMENT("ReferencingSQLStatement");

	private final String value;

	ReferencingQueryType(String value) {
		this.value = value;
	}

	/**
	 * The constant written as the text (case ignored); for none or an unknown one the default
	 * {@code REFERENCING_SQL_STATEMENT}, as node client data without a value takes it.
	 */
	public static ReferencingQueryType getValueOf(String text) {
		for (ReferencingQueryType type : values()) {
			if (type.value.equalsIgnoreCase(text)) {
				return type;
			}
		}
		return REFERENCING_SQL_STATEMENT;
	}

	public String getValue() {
		return value;
	}
}
