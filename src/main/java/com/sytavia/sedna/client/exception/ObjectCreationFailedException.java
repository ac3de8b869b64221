package com.sytavia.sedna.client.exception;

/**
 * Thrown when a model object (attribute, representation, content object, ...) could not be created
 * on the client side. Unchecked, like the other client exceptions.
 */
public class ObjectCreationFailedException extends SEDNAClientFramewareException {

	public ObjectCreationFailedException(String message) {
		super(message);
	}

	public ObjectCreationFailedException(String message, Throwable cause) {
		super(message, cause);
	}

}
