/*
 * Unchecked exception with three constructors: message only, message plus cause, or cause only.
 */
package com.sytavia.sedna.client.exception;

public class LazyInitializationFailedException extends SEDNAClientFramewareException {

    public LazyInitializationFailedException(String message) {
        super(message);
    }
    
    public LazyInitializationFailedException(String message, final Throwable cause) {
        super (message, cause);
    }
    
    /**
     * With only a cause, RuntimeException takes the message from cause.toString(), or null when
     * cause is null.
     */
    public LazyInitializationFailedException(final Throwable cause) {
        super(cause);
    }

}
