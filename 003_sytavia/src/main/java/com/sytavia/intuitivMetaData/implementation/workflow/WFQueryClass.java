package com.sytavia.intuitivMetaData.implementation.workflow;

import com.sytavia.blueline.ISession;
import com.sytavia.intuitivMetaData.implementation.DialogReference;

/**
 * WF query class of the client metadata model.
 */
public class WFQueryClass {

	public WFQueryClass(String xml, String systemId, String guid, Object value, String securityObjectID) {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getDisplayString(ISession session) {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getID() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getName() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public DialogReference[] getQueryDialogReferences() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getSecurityObjectClassName() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getSecurityObjectID() {
		throw new UnsupportedOperationException("not implemented yet");
	}
}
