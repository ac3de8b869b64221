package de.serac.shared.util;

import java.io.File;
import java.io.IOException;

/**
 * Tools of the shared archive helpers.
 */
public class Tools {

	public static File createTempFile(File tmpDir, String extension, String text) throws IOException {
		throw new UnsupportedOperationException("not implemented yet");
	}
}
