/*
 * Unchecked exception built from either a message or a root cause; no constructor takes both.
 */
package com.sytavia.sedna.client.exception;

public class NoPermissionException extends SEDNAClientFramewareException {

	public NoPermissionException(String message) {
        super(message);
    }
	
	public NoPermissionException(Throwable rootCause){
		super(rootCause);
	}

}
