package com.sytavia.blueline;

/**
 * Values of the shape type in the Blueline API.
 */
public enum ShapeType {

	RECTANGLE(0),
	UNKNOWN(-1);

	/** The shape code written in a shape overlay's raw data. */
	private final int value;

	ShapeType(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
