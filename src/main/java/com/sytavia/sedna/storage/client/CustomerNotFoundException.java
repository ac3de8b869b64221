/*
 * Wraps an HTTP status and message, passing both unchanged to the parent constructor.
 */
package com.sytavia.sedna.storage.client;

public class CustomerNotFoundException extends StorageSystemException {
	private static final long serialVersionUID = -4963207515719639771L;

	public CustomerNotFoundException(int httpStatus, String message)
	{
		super(httpStatus, message);
	}
}
