/*
 * Exception holding an HTTP status and message, both passed unchanged to the
 * StorageSystemException constructor.
 */
package com.sytavia.sedna.storage.client;

public class IllegalExternalBlobIdException extends StorageSystemException {
	private static final long serialVersionUID = -4186813876253212272L;

	public IllegalExternalBlobIdException(int httpStatus, String message)
	{
		super(httpStatus, message);
	}
}
