package de.serac.bluelineimpl.interfaces;

/**
 * Imaging service version of the Blueline implementation.
 */
public class ImagingServiceVersion {

	public int getBuild() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public int getMajor() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public int getMinor() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getVersion() {
		throw new UnsupportedOperationException("not implemented yet");
	}
}
