/*
 * Unchecked exception that carries only a message, built on the framework's base exception.
 */
package com.sytavia.sedna.client.exception;

public class IllegalAttributeValueException extends SEDNAClientFramewareException {

	public IllegalAttributeValueException(String message) {
		super(message);
	}

	
}
