package com.sytavia.intuitivMetaData.implementation;

import org.w3c.dom.Element;

/**
 * Archive class rule of the client metadata model.
 */
public class ArchiveClassRule {

	public ArchiveClassRule(String id, Element element, String sednaId, String dataId) {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getAppMetaDataID() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getDisplayNameRule() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getDisplayTypeRule() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getInternalID() {
		throw new UnsupportedOperationException("not implemented yet");
	}
}
