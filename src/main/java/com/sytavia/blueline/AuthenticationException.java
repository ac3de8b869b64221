/*
 * Both constructors pass straight to RuntimeException, so unlike BlueLineException it keeps no
 * error code, source or identifier.
 */
package com.sytavia.blueline;

/**
 * Unchecked exception for a failed authentication.
 */
public class AuthenticationException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public AuthenticationException(String message) {
		super(message);
	}

	public AuthenticationException(String message, Throwable cause) {
		super(message, cause);
	}
}
