/*
 * Base for the retention service implementations: it hands RetentionServiceException's class to
 * SEDNAService and supplies the factory that wraps a message and cause in that exception.
 */
package com.sytavia.sedna.clientimpl.services.retentionservice;

import com.sytavia.sedna.client.retentionservice.RetentionServiceException;
import com.sytavia.sedna.clientimpl.services.SEDNAService;

public abstract class AbstractRetentionServiceImpl extends SEDNAService<RetentionServiceException> {

    protected AbstractRetentionServiceImpl() {
        super(RetentionServiceException.class);
    }

    @Override
    protected RetentionServiceException newServiceException(String message, Throwable cause) {
        return new RetentionServiceException(message, cause);
    }

}
