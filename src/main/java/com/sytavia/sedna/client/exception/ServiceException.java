package com.sytavia.sedna.client.exception;

import com.sytavia.sedna.clientimpl.messages.ErrorCode;

/**
 * Base of the service-specific exceptions (one per client service, e.g. SessionServiceException):
 * a failure reported while a service method called the server. The server's error details, if it
 * sent any, are carried as for every {@link ClientException}.
 */
public class ServiceException extends ClientException {

	public ServiceException(String message, ErrorCode errorCode) {
		super(message, errorCode);
	}

	public ServiceException(String message, Throwable cause) {
		super(message, cause);
	}

	public ServiceException(String message, ErrorCode errorCode, Throwable cause) {
		super(message, cause, errorCode);
	}

}
