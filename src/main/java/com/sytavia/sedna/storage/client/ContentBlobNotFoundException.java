package com.sytavia.sedna.storage.client;

/**
 * Is thrown if the BLOB does not exist in the storage system.
 */
public class ContentBlobNotFoundException extends StorageSystemException {
	private static final long serialVersionUID = 8736885126801253921L;

	public ContentBlobNotFoundException(int httpStatusCode, String message)
	{
		// Passes the HTTP status code and message on to StorageSystemException unchanged.
		super(httpStatusCode, message);
	}
}
