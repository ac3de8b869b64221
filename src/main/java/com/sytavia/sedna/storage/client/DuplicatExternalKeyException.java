package com.sytavia.sedna.storage.client;

/**
 * <p>
 * Is thrown at an archive request if the external key already exists for another archive request.
 * </p>
 */
public class DuplicatExternalKeyException extends StorageSystemException {
	private static final long serialVersionUID = 7648321855508402256L;

	public DuplicatExternalKeyException(int httpStatus, String message)
	{
		// Passes the HTTP status and message on to StorageSystemException unchanged.
		super(httpStatus, message);
	}
}
