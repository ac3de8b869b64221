package de.serac.shared.util;

import java.io.File;

/**
 * Tools of the shared archive helpers.
 */
public class Tools {

	public static File createTempFile(File tmpDir, String extension, String text) {
		throw new UnsupportedOperationException("not implemented yet");
	}
}
