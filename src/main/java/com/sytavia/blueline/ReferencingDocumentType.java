package com.sytavia.blueline;

/**
 * Values of the referencing document type in the Blueline API: which end of a reference a
 * dynamic node's query looks for. The node client data XML holds the value
 * ({@code ReferencingDocumentType="SourceDocument"}, its default).
 */
public enum ReferencingDocumentType {

	SOURCE_DOCUMENT("SourceDocument"),
	TARGET_DOCUMENT("TargetDocument");

	private final String value;

	ReferencingDocumentType(String value) {
		this.value = value;
	}

	/**
	 * The constant written as the text (case ignored); for none or an unknown one the default
	 * {@code SOURCE_DOCUMENT}, as node client data without a value takes it.
	 */
	public static ReferencingDocumentType getValueOf(String text) {
		for (ReferencingDocumentType type : values()) {
			if (type.value.equalsIgnoreCase(text)) {
				return type;
			}
		}
		return SOURCE_DOCUMENT;
	}

	public String getValue() {
		return value;
	}
}
