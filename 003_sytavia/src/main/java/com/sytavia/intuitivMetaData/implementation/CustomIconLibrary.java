package com.sytavia.intuitivMetaData.implementation;

import com.sytavia.blueline.ISession;
import com.sytavia.blueline.metaDataComponents.CustomIconApplicationType;
import com.sytavia.blueline.metaDataComponents.ICustomIcon;

/**
 * Custom icon library of the client metadata model.
 */
public class CustomIconLibrary {

	public CustomIconLibrary(String text, String dataId, String namespaceId, String sednaId) {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getAppMetaDataID() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getDataID(CustomIconApplicationType applicationType) {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getDisplayName(ISession session) {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getFullyQualifiedName() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getID() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public ICustomIcon[] getIcons() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public CustomIconImage[] getImageRepresentations(CustomIconApplicationType applicationType) {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getName() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getNamespaceID() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getSecurityObjectClassName() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getSecurityObjectID() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public void setCustomIcons(ICustomIcon[] customIcons) {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public void setFullyQualifiedName(String text) {
		throw new UnsupportedOperationException("not implemented yet");
	}
}
