package com.sytavia.blueline;

/**
 * Values of the line style in the Blueline API.
 */
public enum LineStyle {

	SOLID,
	UNKNOWN
}
