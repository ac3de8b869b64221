/*
 * Splits the reported version string once, at construction, into three integers that the getters
 * return unchanged.
 */
package com.sytavia.sedna.client.bluelineimpl.imagingserviceimpl;

import de.serac.bluelineimpl.interfaces.ImagingServiceVersion;

/**
 * The version an imaging service reports, "major.minor.build" (missing or unreadable parts count
 * as 0).
 */
class ImagingServiceVersionInfo extends ImagingServiceVersion {

	private final String version;

	private final int[] parts = new int[3];

	ImagingServiceVersionInfo(String version) {
		this.version = version;
		String[] split = version.trim().split("\\.");
		for (int i = 0; i < parts.length && i < split.length; i++) {
			try {
				parts[i] = Integer.parseInt(split[i].trim());
			}
			catch (NumberFormatException e) {
				parts[i] = 0;
			}
		}
	}

	@Override
	public int getMajor() {
		return parts[0];
	}

	@Override
	public int getMinor() {
		return parts[1];
	}

	@Override
	public int getBuild() {
		return parts[2];
	}

	@Override
	public String getVersion() {
		// Returns the string as given, untrimmed, not rebuilt from the parts.
		return version;
	}
}
