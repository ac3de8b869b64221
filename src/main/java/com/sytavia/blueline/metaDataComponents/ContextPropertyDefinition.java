/*
 * Fixed catalogue of context properties, each constant pairing the name written in the metadata
 * with a value type and a multivalue flag. getByName scans values() in declaration order and
 * returns the first constant whose name matches. Unknown names get null, and so does null input,
 * because equals on a non-null name is false against null.
 */
package com.sytavia.blueline.metaDataComponents;

/**
 * Values of the context property definition in the Blueline API.
 */
public enum ContextPropertyDefinition {

	AS_MAIN_DOCUMENT_ONLY("AsMainDocumentOnly", ContextPropertyType.BOOLEAN, false),
	DISPLAY_RESULT_DLG_DEF_GUID("DisplayResultDlgDefGUID", ContextPropertyType.STRING, false),
	EXPAND_CONTEXT("ExpandContext", ContextPropertyType.BOOLEAN, false),
	ITEM_BODY("ItemBody", ContextPropertyType.STRING, false),
	ITEM_CAPTION("ItemCaption", ContextPropertyType.STRING, false),
	ITEM_DATE("ItemDate", ContextPropertyType.STRING, false),
	ITEM_LIMIT("ItemLimit", ContextPropertyType.INTEGER, false),
	ITEM_SUBJECT("ItemSubject", ContextPropertyType.STRING, false),
	MAX_HITS("MaxHits", ContextPropertyType.INTEGER, false),
	/**
	 * QUERY_DATABASES is the only constant marked multivalue; every other property holds a single
	 * value.
	 */
	QUERY_DATABASES("QueryDatabases", ContextPropertyType.STRING, true),
	RESULT_DLG_DEF_COL_COUNT("ResultDlgDefColCount", ContextPropertyType.INTEGER, false),
	RESULT_DLG_DEF_GUID("ResultDlgDefGUID", ContextPropertyType.STRING, false),
	SQL("SQL", ContextPropertyType.STRING, false);

	private final String name;
	private final ContextPropertyType type;
	private final boolean multivalue;

	ContextPropertyDefinition(String name, ContextPropertyType type, boolean multivalue) {
		this.name = name;
		this.type = type;
		this.multivalue = multivalue;
	}

	/**
	 * The property of the name (as written in the metadata), {@code null} if there is none.
	 */
	public static ContextPropertyDefinition getByName(String propertyName) {
		for (ContextPropertyDefinition definition : values()) {
			// The match is exact and case-sensitive, unlike the camel-case lookup in EnumValues,
			// so "sql" finds nothing while "SQL" finds SQL.
			if (definition.name.equals(propertyName)) {
				return definition;
			}
		}
		return null;
	}

	/**
	 * The key of the message that names the property.
	 */
	public String getMessageKey() {
		// The key is built from the metadata name, not the constant name, so ITEM_LIMIT gives
		// "ContextProperty.ItemLimit".
		return "ContextProperty." + name;
	}

	public String getName() {
		return name;
	}

	public ContextPropertyType getType() {
		return type;
	}

	public boolean isMultivalue() {
		return multivalue;
	}
}
