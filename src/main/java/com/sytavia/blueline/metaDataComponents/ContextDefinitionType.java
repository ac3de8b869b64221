package com.sytavia.blueline.metaDataComponents;

/**
 * Values of the context definition type in the Blueline API.
 */
public enum ContextDefinitionType {

	PENDING_TASKS,
	PRIMARY_PARENT,
	REFERENCED_BY,
	REFERENCED_BY_ITA_DOCUMENTS,
	REFERENCED_BY_ITA_FOLDERS,
	REFERENCED_BY_PROCESS_INSTANCES,
	SIMILAR_DOCUMENTS,
	VERSION_CREATORS;

	/**
	 * The type of the ordinal (a number) or of the name (a text), {@code null} if there is none.
	 */
	public static ContextDefinitionType fromValue(Object value) {
		if (value instanceof Number) {
			int ordinal = ((Number) value).intValue();
			return ordinal >= 0 && ordinal < values().length ? values()[ordinal] : null;
		}
		return value != null ? EnumValues.fromValue(ContextDefinitionType.class, value.toString(), null) : null;
	}

	/**
	 * The name the type is written as.
	 */
	public String getName() {
		return EnumValues.toValue(this);
	}
}
