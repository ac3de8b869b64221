/*
 * Session service failure type; the message-only constructor casts null to ErrorCode because a
 * bare null would match both two-argument superclass constructors and fail to compile.
 */
package com.sytavia.sedna.client.sessionservice;

import com.sytavia.sedna.client.exception.ServiceException;
import com.sytavia.sedna.clientimpl.messages.ErrorCode;

public class SessionServiceException extends ServiceException {

    public SessionServiceException(String message, Throwable cause) {
        super(message, cause);
    }

    public SessionServiceException(String message) {
        super(message, (ErrorCode) null);
    }

    public SessionServiceException(String message, ErrorCode errorCode) {
        super(message, errorCode);
    }
}
