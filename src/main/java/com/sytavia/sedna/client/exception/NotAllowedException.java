package com.sytavia.sedna.client.exception;

/**
 * Thrown when an operation on a model object is not allowed for it, e.g. setting a read-only
 * property. Unchecked, like the other client exceptions.
 */
public class NotAllowedException extends SEDNAClientFramewareException {

	public NotAllowedException(String message) {
		super(message);
	}

	public NotAllowedException(String message, Throwable cause) {
		super(message, cause);
	}

}
