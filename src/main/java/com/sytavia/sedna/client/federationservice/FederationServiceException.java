/*
 * Exception for the federation service client, built from a message plus an ErrorCode, a cause, or
 * both; each of the three constructors passes its arguments straight to ServiceException.
 */
package com.sytavia.sedna.client.federationservice;

import com.sytavia.sedna.client.exception.ServiceException;
import com.sytavia.sedna.clientimpl.messages.ErrorCode;

public class FederationServiceException extends ServiceException {

	public FederationServiceException (String message, ErrorCode errorCode) {
		super(message, errorCode);
	}

	public FederationServiceException (String message, Throwable cause) {
		super(message, cause);
	}

	public FederationServiceException (String message, ErrorCode errorCode, Throwable cause) {
		super(message, errorCode, cause);
	}

}
