package com.sytavia.blueline.bpm;

/**
 * Orga element functions of the Blueline API.
 */
public class OrgaElementFunctions {

	public String getFunctionsString() {
		// Nothing in this client builds one or names a function or the format of the string.
		throw new UnsupportedOperationException("Orga element functions name no functions in this client");
	}
}
