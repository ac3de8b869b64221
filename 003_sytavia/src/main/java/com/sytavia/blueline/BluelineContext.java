package com.sytavia.blueline;

/**
 * Blueline context of the Blueline API.
 */
public class BluelineContext {

	public static BluelineContext getInstance() {
		throw new UnsupportedOperationException("not implemented yet");
	}
}
