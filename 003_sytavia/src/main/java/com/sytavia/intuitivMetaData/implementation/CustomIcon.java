package com.sytavia.intuitivMetaData.implementation;

import com.sytavia.blueline.metaDataComponents.CustomIconApplicationType;
import com.sytavia.blueline.metaDataComponents.CustomIconStyle;

/**
 * Custom icon of the client metadata model.
 */
public class CustomIcon {

	public void addImage(CustomIconImage currentIconImg) {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public byte[] getConfigData(CustomIconApplicationType applicationType, CustomIconStyle style) {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public byte[] getData() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getID() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getLibraryID() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getName() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public boolean isDataInitialized() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public boolean isDataInitialized(CustomIconApplicationType applicationType) {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public void setData(byte[] data) {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public void setDataInitialized(CustomIconApplicationType applicationType) {
		throw new UnsupportedOperationException("not implemented yet");
	}
}
