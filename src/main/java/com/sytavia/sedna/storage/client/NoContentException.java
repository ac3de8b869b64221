package com.sytavia.sedna.storage.client;

/**
 * <p>
 * Is thrown at an archive request if no data has been posted.
 * </p>
 */
public class NoContentException extends StorageSystemException {
	private static final long serialVersionUID = -8894180670330273359L;

	public NoContentException(int httpStatus, String message)
	{
		// Passes the HTTP status and message on to StorageSystemException unchanged.
		super(httpStatus, message);
	}
}
