/*
 * Carries an HTTP status and message, both passed straight to the parent constructor.
 */
package com.sytavia.sedna.storage.client;

public class IllegalFDEException extends StorageSystemException {
	private static final long serialVersionUID = -4698567977468888234L;

	public IllegalFDEException(int httpStatus, String message)
	{
		super(httpStatus, message);
	}
}
