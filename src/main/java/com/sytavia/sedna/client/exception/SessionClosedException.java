/*
 * Unchecked exception with a fixed serial version, created only from a message.
 */
package com.sytavia.sedna.client.exception;

public class SessionClosedException extends SEDNAClientFramewareException {
    
    private static final long serialVersionUID = -6359028276338773433L;


    public SessionClosedException(String message) {
        super(message);
    }

}
