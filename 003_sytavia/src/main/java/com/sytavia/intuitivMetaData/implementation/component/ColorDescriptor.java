package com.sytavia.intuitivMetaData.implementation.component;

import com.sytavia.blueline.metaDataComponents.IColor;
import java.awt.Color;

/**
 * Color descriptor of the client metadata model.
 */
public class ColorDescriptor implements IColor {

	public ColorDescriptor(Color defaultColor) {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public ColorDescriptor(Long longValue) {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public ColorDescriptor(String b64data, String serverKey) {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public ColorDescriptor(String colorValue, String serverKey, Color color) {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public long getAppMetaDataIndex() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	@Override
	public Color getColor() {
		throw new UnsupportedOperationException("not implemented yet");
	}
}
