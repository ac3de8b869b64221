package com.sytavia.blueline.signature.exceptions;

/**
 * Unchecked exception for a signature that cannot be created or checked.
 */
public class SignatureException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public SignatureException(String message) {
		super(message);
	}
}
