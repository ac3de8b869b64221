/*
 * Exception declared by the DMNService methods; each constructor passes the message plus either an
 * ErrorCode or a cause to ServiceException.
 */
package com.sytavia.sedna.client.dmnservice;

import com.sytavia.sedna.client.exception.ServiceException;
import com.sytavia.sedna.clientimpl.messages.ErrorCode;

public class DMNServiceException extends ServiceException {

	public DMNServiceException(String message, ErrorCode errorCode) {
		super(message, errorCode);
	}

	public DMNServiceException(String message, Throwable cause) {
		super(message, cause);
	}

}
