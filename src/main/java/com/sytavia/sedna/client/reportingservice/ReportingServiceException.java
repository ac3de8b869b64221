package com.sytavia.sedna.client.reportingservice;

import com.sytavia.sedna.client.exception.ServiceException;
import com.sytavia.sedna.clientimpl.messages.ErrorCode;

/**
 * Subclass of {@code ServiceException} used for the report service API.
 */
public class ReportingServiceException extends ServiceException
{
    /**
     * Kept fixed so serialized exceptions remain compatible. Altering it breaks deserialization of
     * previously serialized instances.
     */
    private static final long serialVersionUID = -1260829633497184430L;
    
    /**
     * Constructs a new reporting service exception with the given message and error code.
     * 
     * @param message
     *          exception message
     * @param errorCode
     *          error code
     */
    public ReportingServiceException (final String message, final ErrorCode errorCode)
    {
        super (message, errorCode);
    }

    /**
     * Constructs a new reporting service exception with the given message and cause.
     * 
     * @param message
     *          exception message
     * @param cause
     *          root exception / cause
     */
    public ReportingServiceException (final String message, final Throwable cause)
    {
        // Carries a wrapped cause instead of an error code. Neither constructor accepts both.
        super (message, cause);
    }
}
