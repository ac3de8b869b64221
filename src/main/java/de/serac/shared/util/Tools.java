package de.serac.shared.util;

import java.io.File;
import java.io.IOException;

/**
 * File helpers of the shared archive library: temporary files in the configured temp directory.
 */
public class Tools {

	/**
	 * Creates a new empty temporary file in the given directory, which is created when it does not
	 * exist yet. The name starts with "bl" and the caller's code (callers pass two-digit codes
	 * telling the temporary files of their jobs apart, for example "14" for extracted content) and
	 * ends with the extension, which includes its dot.
	 */
	public static File createTempFile(File tmpDir, String extension, String text) throws IOException {
		if (!tmpDir.isDirectory() && !tmpDir.mkdirs() && !tmpDir.isDirectory()) {
			throw new IOException("The temp directory " + tmpDir.getAbsolutePath() + " cannot be created");
		}
		return File.createTempFile("bl" + text + "_", extension, tmpDir);
	}
}
