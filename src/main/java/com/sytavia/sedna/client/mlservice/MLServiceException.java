/*
 * Exception for ML service failures; each constructor passes its message, plus an error code, a
 * cause or both, unchanged to ServiceException.
 */
package com.sytavia.sedna.client.mlservice;

import com.sytavia.sedna.client.exception.ServiceException;
import com.sytavia.sedna.clientimpl.messages.ErrorCode;

/**
 * MLService Exception
 */
public class MLServiceException extends ServiceException {
    public MLServiceException(String message, ErrorCode errorCode) {
        super(message, errorCode);
    }

    /**
     * Form without an error code, for wrapping an underlying failure.
     */
    public MLServiceException(String message, Throwable cause) {
        super(message, cause);
    }

    public MLServiceException(String message, ErrorCode errorCode, Throwable cause) {
        super(message, errorCode, cause);
    }
}
