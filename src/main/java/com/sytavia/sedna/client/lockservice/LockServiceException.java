package com.sytavia.sedna.client.lockservice;

import com.sytavia.sedna.client.exception.ServiceException;

/**
 * Has no ErrorCode constructor, unlike the other service exceptions here. No serialVersionUID is
 * declared, so Java computes one.
 */
public class LockServiceException extends ServiceException {

	/**
	 * Constructs a new LockServiceException with the specified detail message and nested exception.
	 * @param message The detail message.
	 * @param cause The nested exception.
	 */
	public LockServiceException(String message, Throwable cause) {
		super(message, cause);
	}

}
