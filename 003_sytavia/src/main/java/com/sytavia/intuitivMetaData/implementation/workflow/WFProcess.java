package com.sytavia.intuitivMetaData.implementation.workflow;

import com.sytavia.blueline.ISession;
import com.sytavia.blueline.VersionIdentifier;
import com.sytavia.intuitivMetaData.implementation.DialogReference;

/**
 * WF process of the client metadata model.
 */
public class WFProcess {

	public WFProcess(String xml, String systemId, String guid, Object value, String securityObjectID, String name) {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getDisplayNameRule(ISession session) {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getDisplayString(ISession session) {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getDisplayTypeRule(ISession session) {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public VersionIdentifier getDocumentUsage() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getId() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getName() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getSecurityObjectClassName() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getSecurityObjectID() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public DialogReference[] getWFDocRefListIDs() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public DialogReference[] getWFPIViewIDs() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public DialogReference[] getWFWorkflowItemViewDlgIDs() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public boolean isMultipleReceiversAllowed() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public boolean isUseDocumentLastVersion() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public boolean isUseDocumentSpecifiedVersion() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public void setDisplayNameRule(String rule) {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public void setDisplayTypeRule(String rule) {
		throw new UnsupportedOperationException("not implemented yet");
	}
}
