package com.sytavia.intuitivMetaData.implementation;

import com.sytavia.blueline.metaDataComponents.IDBConnectionDefinition;

/**
 * DB connection definition of the client metadata model.
 */
public class DBConnectionDefinition implements IDBConnectionDefinition {

	public DBConnectionDefinition(String text, String id, String sednaId, String text2) {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getFullyQualifiedName() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	@Override
	public String getId() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getName() {
		throw new UnsupportedOperationException("not implemented yet");
	}
}
