/*
 * Base for audit trail service implementations, tying the generic SEDNAService base to
 * AuditTrailServiceException as its exception type.
 */
package com.sytavia.sedna.clientimpl.services.audittrailservice;

import com.sytavia.sedna.client.audittrailservice.AuditTrailServiceException;
import com.sytavia.sedna.clientimpl.services.SEDNAService;

/**
 * SEDNA Auditing
 */
 public abstract class AbstractAuditTrailServiceImpl extends SEDNAService<AuditTrailServiceException> {

    protected AbstractAuditTrailServiceImpl() {
        // Passes the exception class to the superclass along with the generic type.
        super(AuditTrailServiceException.class);
    }

    @Override
    protected AuditTrailServiceException newServiceException(String msg, Throwable e) {
        // Keeps the cause attached to the new exception.
        return new AuditTrailServiceException(msg, e);
    }

}
