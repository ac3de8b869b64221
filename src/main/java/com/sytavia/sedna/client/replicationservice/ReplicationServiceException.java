package com.sytavia.sedna.client.replicationservice;

import com.sytavia.sedna.client.exception.ServiceException;
import com.sytavia.sedna.clientimpl.messages.ErrorCode;

/**
 * Subclass of {@code ServiceException} to mark exceptions coming from the
 * {@link ReplicationService} component.
 */
public class ReplicationServiceException extends ServiceException
{
    /**
     * Kept fixed so serialized instances stay compatible across rebuilds. Changing it makes older
     * serialized forms fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = -6442457477996342415L;

    /**
     * Creates a new replication service exception with the given message and error code.
     * 
     * @param message
     *            the exception message
     * @param errorCode
     *            the error code
     */
    public ReplicationServiceException (final String message, final ErrorCode errorCode)
    {
        super (message, errorCode);
    }

    /**
     * Creates a new replication service exception with the given message and cause.
     * 
     * @param message
     *            the exception message
     * @param cause
     *            the root exception/cause
     */
    public ReplicationServiceException (final String message, final Throwable cause)
    {
        // No constructor takes both an error code and a cause, so wrapping a cause means using
        // this form.
        super (message, cause);
    }

}
