package com.sytavia.blueline;

/**
 * Unchecked exception for a type code that is not known.
 */
public class UnknownTypeException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public UnknownTypeException() {
		super();
	}

	public UnknownTypeException(String message) {
		super(message);
	}
}
