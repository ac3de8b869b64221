package com.sytavia.blueline;

/**
 * Unchecked exception for a value that does not have the expected format.
 */
public class FormatException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public FormatException(String message) {
		super(message);
	}

	public FormatException(Throwable cause) {
		super(cause);
	}
}
