/*
 * Exception declared by the CounterService methods, built from either an error code or an
 * underlying cause.
 */
package com.sytavia.sedna.client.counterservice;

import com.sytavia.sedna.client.exception.ServiceException;
import com.sytavia.sedna.clientimpl.messages.ErrorCode;

public class CounterServiceException extends ServiceException {

    private static final long serialVersionUID = 4271575929321822741L;

    public CounterServiceException(String message, ErrorCode errorCode) {
        super(message, errorCode);
    }

    /**
     * Wraps an underlying failure without an ErrorCode; both arguments go straight to
     * ServiceException.
     */
    public CounterServiceException(String message, Throwable cause) {
        super(message, cause);
    }

}
