package com.sytavia.blueline.bpm;

/**
 * Values of the state in the Blueline API.
 */
public enum State {

	ADDED,
	MODIFIED,
	REMOVED
}
