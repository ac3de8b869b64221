package com.sytavia.intuitivMetaData.implementation;

import com.sytavia.blueline.metaDataComponents.CustomIconStyle;

/**
 * Custom icon image of the client metadata model.
 */
public class CustomIconImage {

	public CustomIcon getIcon() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public CustomIconStyle getStyle() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public void setData(byte[] iconImgData) {
		throw new UnsupportedOperationException("not implemented yet");
	}
}
