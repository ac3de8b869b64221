package com.sytavia.sedna.client.exception;

/**
 * Exception class which shall be thrown when a communication operation was aborted due to a timeout.
 * 
 */
public class CommunicationTimeoutException extends TimeoutException {

    private static final long serialVersionUID = -3272018352680472080L;


    /**
     * Constructor.
     *
     *@param cause the caused exception
     */
    public CommunicationTimeoutException(final Throwable cause) {
        // The message is the cause's toString(), or null when the cause is null.
        super(cause);
    }

}
