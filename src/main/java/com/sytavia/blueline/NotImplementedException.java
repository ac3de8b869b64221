package com.sytavia.blueline;

/**
 * Unchecked exception for a function the implementation does not provide.
 */
public class NotImplementedException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public NotImplementedException() {
		super();
	}

	public NotImplementedException(String message) {
		super(message);
	}
}
