/*
 * Failure type thrown by both organization service interfaces, passing the message and cause to
 * ServiceException.
 */
package com.sytavia.sedna.client.orgaservice;

import com.sytavia.sedna.client.exception.ServiceException;

public class OrgaServiceException extends ServiceException {
    public OrgaServiceException(String message, Exception cause) {
        super(message, cause);
    }

    /**
     * Overload for any Throwable cause; an Exception cause binds to the constructor above.
     */
    public OrgaServiceException(String message, Throwable cause) {
        super(message, cause);
    }
}
