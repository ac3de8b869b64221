package com.sytavia.blueline.bpm;

/**
 * Unchecked exception for a process template that cannot be created.
 */
public class CreateProcessTemplateException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public CreateProcessTemplateException(String message) {
		super(message);
	}
}
