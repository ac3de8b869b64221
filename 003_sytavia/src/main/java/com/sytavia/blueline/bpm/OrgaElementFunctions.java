package com.sytavia.blueline.bpm;

/**
 * Orga element functions of the Blueline API.
 */
public class OrgaElementFunctions {

	public String getFunctionsString() {
		throw new UnsupportedOperationException("not implemented yet");
	}
}
