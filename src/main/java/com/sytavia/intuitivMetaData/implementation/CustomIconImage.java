package com.sytavia.intuitivMetaData.implementation;

import com.sytavia.blueline.metaDataComponents.CustomIconApplicationType;
import com.sytavia.blueline.metaDataComponents.CustomIconStyle;

/**
 * Custom icon image of the client metadata model: one image of a custom icon, for an application
 * type and in a style; its data is loaded with the library's data of the application type.
 */
public class CustomIconImage {

	private final CustomIcon icon;
	private final CustomIconApplicationType applicationType;
	private final CustomIconStyle style;
	private byte[] data;

	CustomIconImage(CustomIcon icon, CustomIconApplicationType applicationType, CustomIconStyle style) {
		this.icon = icon;
		this.applicationType = applicationType;
		this.style = style;
	}

	public CustomIcon getIcon() {
		return icon;
	}

	public CustomIconApplicationType getApplicationType() {
		return applicationType;
	}

	public CustomIconStyle getStyle() {
		return style;
	}

	public byte[] getData() {
		return data;
	}

	public void setData(byte[] iconImgData) {
		this.data = iconImgData;
	}
}
