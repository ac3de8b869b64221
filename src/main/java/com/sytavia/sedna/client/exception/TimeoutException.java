package com.sytavia.sedna.client.exception;

/**
 * Exception class which shall be thrown when a (certain) operation could not be finished within an expected time.
 * 
 */
public class TimeoutException extends SEDNAClientFramewareException {

    private static final long serialVersionUID = -3662927235946826598L;


    /**
     * Constructor.
     *
     * @param cause the caused exception
     */
    public TimeoutException(final Throwable cause) {
        // The message is derived from the cause: cause.toString(), or null when the cause is null.
        super(cause);
    }


    /**
     * Constructor.
     * 
     * @param message the exception message
     */
    public TimeoutException(final String message) {
        // Message only; getCause() stays null.
        super(message);
    }

}
