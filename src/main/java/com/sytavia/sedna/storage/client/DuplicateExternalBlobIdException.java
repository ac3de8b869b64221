package com.sytavia.sedna.storage.client;

/**
 * <p>
 * Is thrown at an archive request if the external BLOB ID already exists for another archive request.
 * </p>
 */
public class DuplicateExternalBlobIdException extends StorageSystemException {
	private static final long serialVersionUID = 5019987951956835052L;

	public DuplicateExternalBlobIdException(int httpStatus, String message)
	{
		// Passes the HTTP status and message on to StorageSystemException unchanged.
		super(httpStatus, message);
	}
}
