package com.sytavia.sedna.storage.client;

/**
 * <p>
 * Is thrown at an archive request if the length of the posted content does not match with the HTTP header message or vice
 * versa.
 * </p>
 */
public class ContentLengthDoesNotMatchException extends StorageSystemException {
	private static final long serialVersionUID = -6942502352185197373L;

	public ContentLengthDoesNotMatchException(int httpStatus, String message)
	{
		// Passes the HTTP status and the server's message on to StorageSystemException unchanged.
		super(httpStatus, message);
	}
}
