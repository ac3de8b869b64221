/*
 * Unchecked exception built from a message, optionally with a cause passed straight to the base
 * class.
 */
package com.sytavia.sedna.client.exception;

public class IncompleteDatamodelException extends SEDNAClientFramewareException {

	public IncompleteDatamodelException(String message) {
        super(message);
    }
	
	public IncompleteDatamodelException(String message, Throwable cause) {
        super(message, cause);
    }

}
