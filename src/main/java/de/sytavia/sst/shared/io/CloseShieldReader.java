package de.sytavia.sst.shared.io;

import java.io.Reader;

/**
 * A reader whose {@link #close()} leaves the wrapped reader open (and only makes this one
 * unusable); the commons-io implementation.
 */
public class CloseShieldReader extends org.apache.commons.io.input.CloseShieldReader {
	@SuppressWarnings("deprecation")
	public CloseShieldReader(Reader in) {
		super(in);
	}
}
