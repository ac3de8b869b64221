package com.sytavia.sedna.storage.client;

/**
 * <p>
 * Is thrown if the storage system has no caching configured.
 * </p>
 */
public class CachingIsNotConfiguredException extends StorageSystemException {
	private static final long serialVersionUID = -7557787174966376717L;

	public CachingIsNotConfiguredException(int httpStatus, String message)
	{
		// Passes the HTTP status and message on to StorageSystemException unchanged.
		super(httpStatus, message);
	}
}
