package com.sytavia.blueline.openapi;

/**
 * Unchecked exception raised by an open API listener.
 */
public class OpenApiException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public OpenApiException(String message) {
		super(message);
	}

	public OpenApiException(Throwable cause) {
		super(cause);
	}
}
