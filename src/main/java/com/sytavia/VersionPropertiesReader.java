package com.sytavia;

import de.sytavia.doxis4.commons.version.SednaVersion;
import de.sytavia.doxis4.commons.version.SednaVersionImpl;

/**
 * The version of a component read from the classpath resource "&lt;name&gt;.properties" (keys as
 * {@link SednaVersionImpl} reads them: version, buildNumber, sedna.version.majorVersion, ...).
 */
public class VersionPropertiesReader {

	private final SednaVersion version;

	public VersionPropertiesReader(String text) {
		version = new SednaVersionImpl(text, VersionPropertiesReader.class.getClassLoader());
	}

	public int getMajorVersion() {
		return version.getMajorVersion();
	}

	public int getMinorVersion() {
		return version.getMinorVersion();
	}

	public int getPatch() {
		return version.getPatch();
	}

	/** The source revision (key buildNumber). */
	public int getRevisionNumber() {
		return version.getRevisionNumber();
	}

	/** The version as written in the resource (key version), for example "7.4.0". */
	public String getVersion() {
		return version.getVersion();
	}

	/** The long form: "V07.04P0" with build number, revision, qualifier and operating system. */
	public String getVersionString() {
		return version.toString();
	}
}
