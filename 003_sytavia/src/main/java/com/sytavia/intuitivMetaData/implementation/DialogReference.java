package com.sytavia.intuitivMetaData.implementation;

/**
 * Dialog reference of the client metadata model.
 */
public class DialogReference {

	public DialogReference(String id, String type, String resultDef) {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getID() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getResultDialogID() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getType() {
		throw new UnsupportedOperationException("not implemented yet");
	}
}
