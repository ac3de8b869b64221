/*
 * Signals a failed audit trail call, wrapping a message and its cause in ServiceException.
 */
package com.sytavia.sedna.client.audittrailservice;

import com.sytavia.sedna.client.exception.ServiceException;

public class AuditTrailServiceException extends ServiceException {

    private static final long serialVersionUID = 4100875094670802211L;

    public AuditTrailServiceException(String message, Throwable cause) {
        super(message, cause);
    }
}
