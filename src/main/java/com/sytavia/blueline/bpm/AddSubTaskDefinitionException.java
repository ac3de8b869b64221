package com.sytavia.blueline.bpm;

/**
 * Unchecked exception for a sub task definition that cannot be added.
 */
public class AddSubTaskDefinitionException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public AddSubTaskDefinitionException(String message) {
		super(message);
	}
}
