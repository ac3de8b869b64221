package com.sytavia.intuitivMetaData.implementation;

/**
 * Dictionary of the client metadata model.
 */
public class Dictionary {

	public Dictionary(String id, String text, String externalId, String sednaId) {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getAppMetaDataID() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getId() {
		throw new UnsupportedOperationException("not implemented yet");
	}
}
