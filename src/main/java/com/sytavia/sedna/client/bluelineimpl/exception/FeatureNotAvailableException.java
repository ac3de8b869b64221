/*
 * Unchecked exception raised when a feature is unavailable, carrying MSG unless a caller supplies
 * its own text.
 */
package com.sytavia.sedna.client.bluelineimpl.exception;

public class FeatureNotAvailableException extends UnsupportedOperationException {

	private static final long serialVersionUID = 8724312245591065220L;

	public static final String MSG = "The specific feature is not available in Doxis4 CSB";

	public FeatureNotAvailableException() {
		super(MSG);
	}
	
	public FeatureNotAvailableException(String msg) {
		// Null, empty or whitespace-only text, such as "  ", falls back to MSG; any other text is
		// kept as given, untrimmed.
		super(msg != null && msg.trim().length() > 0 ? msg : MSG);
	}
}
