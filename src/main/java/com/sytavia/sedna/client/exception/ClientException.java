package com.sytavia.sedna.client.exception;

import com.sytavia.sedna.clientimpl.messages.ErrorCode;

/**
 * Exception class which can be thrown from the client API.
 * 
 */
public class ClientException extends ClientRuntimeException {

    /**
     * 
     * @param message
     *            Error message
     * @param errorCode
     *            Error Code
     */
    public ClientException(String message, ErrorCode errorCode) {
	super(message, errorCode);
    }

    /**
     * 
     * @param message
     *            Error message
     * @param cause
     *            nested exception
     */
    public ClientException(String message, Throwable cause) {
	// Passes a null error code. The base constructor may then take the cause's own code when the
	// cause is a ClientRuntimeException without details.
	this(message, cause, null);
    }

    /**
     * 
     * @param message
     *            Error message
     * @param cause
     *            nested exception
     * @param errorCode
     */
    public ClientException(String message, Throwable cause, ErrorCode errorCode) {
	super(message, cause, errorCode);
    }

}
