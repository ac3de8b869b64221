package com.sytavia.intuitivMetaData.implementation;

import com.sytavia.blueline.ISession;

/**
 * Meta data category of the client metadata model.
 */
public class MetaDataCategory {

	public String getAppMetaDataID() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getDisplayString(ISession session) {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getFullyQualifiedName() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getID() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getName() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getNamespaceID() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getParentID() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getSecurityObjectClassName() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getSecurityObjectID() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public void setFullQualifiedName(String text) {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public void setNamespaceGUID(String namespaceId) {
		throw new UnsupportedOperationException("not implemented yet");
	}
}
