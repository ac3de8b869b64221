/*
 * Reports security service failures as a ServiceException, built from a message plus either a
 * causing exception or an ErrorCode.
 */
package com.sytavia.sedna.client.securityservice;

import com.sytavia.sedna.client.exception.ServiceException;
import com.sytavia.sedna.clientimpl.messages.ErrorCode;

/**
 * General exception thrown by all operations of the SecurityService.
 *
 */
public class SecurityServiceException extends ServiceException {	

	/**
	 * Callers passing an Exception bind to this overload, because Java picks it as more specific
	 * than the Throwable overload below.
	 */
	public SecurityServiceException(String message, Exception e){ 
		super(message, e);
	}
	public SecurityServiceException(String message, Throwable e){
		super(message, e);
	}

	public SecurityServiceException(String message, ErrorCode errorCode) {
		super(message, errorCode);
	}
}
