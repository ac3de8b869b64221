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

	public static ContextDefinitionType fromValue(Object value) {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getName() {
		throw new UnsupportedOperationException("not implemented yet");
	}
}
