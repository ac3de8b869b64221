package com.sytavia.intuitivMetaData.implementation;

import org.w3c.dom.Element;

/**
 * Active x window definition of the client metadata model.
 */
public class ActiveXWindowDefinition {

	public ActiveXWindowDefinition(String id, Element element, String externalId, String sednaId) {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getAppMetaDataID() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getId() {
		throw new UnsupportedOperationException("not implemented yet");
	}
}
