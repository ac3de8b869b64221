/*
 * Unchecked exception that can be built with no message at all or with one.
 */
package com.sytavia.sedna.client.exception;

public class InvalidSessionException extends SEDNAClientFramewareException {
    public InvalidSessionException() {
        super();
    }
    public InvalidSessionException(final String message) {
        super(message);
    }
}
