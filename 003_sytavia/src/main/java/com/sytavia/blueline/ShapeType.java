package com.sytavia.blueline;

/**
 * Values of the shape type in the Blueline API.
 */
public enum ShapeType {

	RECTANGLE,
	UNKNOWN;

	public int getValue() {
		throw new UnsupportedOperationException("not implemented yet");
	}
}
