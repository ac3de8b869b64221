package com.sytavia.sedna.client.bluelineimpl.util;

/**
 * A boolean that several values can share, so that setting it once is seen by all of them. It
 * starts as false.
 */
public class BooleanState {

	private boolean state;

	public boolean get() {
		return state;
	}

	public void set(boolean state) {
		this.state = state;
	}
}
