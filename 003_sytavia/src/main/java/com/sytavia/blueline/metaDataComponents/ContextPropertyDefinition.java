package com.sytavia.blueline.metaDataComponents;

/**
 * Values of the context property definition in the Blueline API.
 */
public enum ContextPropertyDefinition {

	AS_MAIN_DOCUMENT_ONLY,
	DISPLAY_RESULT_DLG_DEF_GUID,
	EXPAND_CONTEXT,
	ITEM_BODY,
	ITEM_CAPTION,
	ITEM_DATE,
	ITEM_LIMIT,
	ITEM_SUBJECT,
	MAX_HITS,
	QUERY_DATABASES,
	RESULT_DLG_DEF_COL_COUNT,
	RESULT_DLG_DEF_GUID,
	SQL;

	public static ContextPropertyDefinition getByName(String propertyName) {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getMessageKey() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getName() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public ContextPropertyType getType() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public boolean isMultivalue() {
		throw new UnsupportedOperationException("not implemented yet");
	}
}
