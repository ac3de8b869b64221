/*
 * Base for replication service implementations: it fixes the service's exception type to
 * ReplicationServiceException and wraps each failure, with its message and cause, in that type.
 */
package com.sytavia.sedna.clientimpl.services.replication;

import com.sytavia.sedna.client.replicationservice.ReplicationServiceException;
import com.sytavia.sedna.clientimpl.services.SEDNAService;

public abstract class AbstractReplicationServiceImpl extends SEDNAService<ReplicationServiceException> {

    protected AbstractReplicationServiceImpl() {
        super(ReplicationServiceException.class);
    }

    @Override
    protected ReplicationServiceException newServiceException(String message, Throwable cause) {
        return new ReplicationServiceException(message, cause);
    }
}
