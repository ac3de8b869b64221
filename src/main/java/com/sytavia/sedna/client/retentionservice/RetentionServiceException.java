package com.sytavia.sedna.client.retentionservice;

import com.sytavia.sedna.client.exception.ServiceException;
import com.sytavia.sedna.clientimpl.messages.ErrorCode;

/**
 * 
 * An exception thrown by (some of) retention service methods on error. Around {@link ServiceException} in
 * pattern.
 * 
 */
public class RetentionServiceException extends ServiceException {

	/**
	 * Keep fixed so serialized instances stay compatible.
	 */
	private static final long serialVersionUID = -2539719117402966780L;

	/**
	 * One form carries an ErrorCode, the other wraps a cause; both delegate to ServiceException.
	 */
	public RetentionServiceException(final String message, final ErrorCode errorCode) {
		super(message, errorCode);
	}

	public RetentionServiceException(final String message, final Throwable cause) {
		super(message, cause);
	}

}
