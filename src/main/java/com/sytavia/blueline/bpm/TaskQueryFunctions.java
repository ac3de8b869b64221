package com.sytavia.blueline.bpm;

/**
 * Task query functions of the Blueline API.
 */
public class TaskQueryFunctions {

	public String getFunctionsString() {
		// Nothing in this client builds one or names a function or the format of the string.
		throw new UnsupportedOperationException("Task query functions name no functions in this client");
	}
}
