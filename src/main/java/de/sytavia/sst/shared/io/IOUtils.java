package de.sytavia.sst.shared.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stream helpers; delegates to commons-io.
 */
public class IOUtils {
	/**
	 * Copies the rest of the input stream to the output stream; neither is closed.
	 * @return the number of bytes copied
	 */
	public static long copy(InputStream in, OutputStream out) throws IOException {
		return org.apache.commons.io.IOUtils.copyLarge(in, out);
	}

	/**
	 * Reads the rest of the input stream (which is not closed).
	 */
	public static byte[] toByteArray(InputStream in) throws IOException {
		return org.apache.commons.io.IOUtils.toByteArray(in);
	}
}
