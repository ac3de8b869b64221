package com.sytavia.blueline.bpm;

/**
 * Task query functions of the Blueline API.
 */
public class TaskQueryFunctions {

	public String getFunctionsString() {
		throw new UnsupportedOperationException("not implemented yet");
	}
}
