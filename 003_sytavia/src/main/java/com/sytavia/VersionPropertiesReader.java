package com.sytavia;

/**
 * Version properties reader of the Blueline implementation.
 */
public class VersionPropertiesReader {

	public VersionPropertiesReader(String text) {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public int getMajorVersion() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public int getMinorVersion() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public int getPatch() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public int getRevisionNumber() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getVersion() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getVersionString() {
		throw new UnsupportedOperationException("not implemented yet");
	}
}
