package com.sytavia.intuitivMetaData.implementation.workflow;

import org.w3c.dom.Element;

/**
 * WF process definition rule of the client metadata model.
 */
public class WFProcessDefinitionRule {

	public WFProcessDefinitionRule(String id, Element element, String sednaId, String dataId) {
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
