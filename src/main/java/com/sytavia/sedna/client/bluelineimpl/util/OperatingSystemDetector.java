package com.sytavia.sedna.client.bluelineimpl.util;

import java.util.Locale;

/**
 * Detects the operating system the client runs on.
 */
public class OperatingSystemDetector {

	private OperatingSystemDetector() {
	}

	/** Tells whether the JVM runs on Windows, by the os.name system property. */
	public static boolean isWindows() {
		String name = System.getProperty("os.name");
		return name != null && name.toLowerCase(Locale.ROOT).startsWith("windows");
	}
}
