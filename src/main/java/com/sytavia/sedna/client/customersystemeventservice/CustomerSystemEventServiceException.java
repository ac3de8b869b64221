/*
 * Exception for customer system event failures, forwarding a message with an ErrorCode, a cause,
 * or both to ServiceException.
 */
package com.sytavia.sedna.client.customersystemeventservice;

import com.sytavia.sedna.client.exception.ServiceException;
import com.sytavia.sedna.clientimpl.messages.ErrorCode;

public class CustomerSystemEventServiceException extends ServiceException {

	private static final long serialVersionUID = 1370520522893110829L;

	public CustomerSystemEventServiceException(String message, ErrorCode errorCode) {
		super(message, errorCode);
	}

	public CustomerSystemEventServiceException(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * Use this form when a server error code and the underlying exception should both travel with
	 * the failure.
	 */
	public CustomerSystemEventServiceException(String message, ErrorCode errorCode, Throwable cause) {
		super(message, errorCode, cause);	
	}

}
