package com.sytavia.sedna.client.schedulingservice;

import com.sytavia.sedna.client.exception.ServiceException;
import com.sytavia.sedna.clientimpl.messages.ErrorCode;

/**
 * An exception thrown by (some of) scheduling service methods on error. Around {@link ServiceException} in
 * pattern.
 * 
 */
public class SchedulingServiceException extends ServiceException {

	/**
	 * Keep fixed so serialized instances stay compatible.
	 */
	private static final long serialVersionUID = -3372292346827912183L;

	/**
	 * One form carries an ErrorCode, the other wraps a cause; both delegate to ServiceException.
	 */
	public SchedulingServiceException(final String message, final ErrorCode errorCode) {
		super(message, errorCode);
	}

	public SchedulingServiceException(final String message, final Throwable cause) {
		super(message, cause);
	}

}
