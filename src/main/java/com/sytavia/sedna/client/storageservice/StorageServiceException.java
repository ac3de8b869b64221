/*
 * Storage service failure type; no constructor takes a message alone, so callers pass an
 * ErrorCode, a cause, or both on to ServiceException, though either may still be null.
 */
package com.sytavia.sedna.client.storageservice;

import com.sytavia.sedna.client.exception.ServiceException;
import com.sytavia.sedna.clientimpl.messages.ErrorCode;

public class StorageServiceException extends ServiceException {

    public StorageServiceException(String message, ErrorCode errorCode) {
        super(message, errorCode);
    }

    public StorageServiceException(String message, ErrorCode errorCode,
                                   Throwable causedBy) {
        super(message, errorCode, causedBy);
    }

    public StorageServiceException(String message, Throwable causedBy) {
        super(message, causedBy);
    }

}
