/*
 * Unchecked exception always built with a message and a cause. Its error code and error type
 * getters read through to the cause when it is a ServiceException and return null otherwise.
 */
package com.sytavia.sedna.client.exception;

public class ObjectStorageFailedException extends SEDNAClientFramewareException {

	public ObjectStorageFailedException(String message, Throwable rootCause){
		super(message, rootCause);
	}

	public String getErrorCode() {
		if (null != this.getCause() && this.getCause() instanceof ServiceException)
			return ((ServiceException)this.getCause()).getErrorCode();
		return null;
	}

	public String getErrorType() {
		if (null != this.getCause() && this.getCause() instanceof ServiceException)
			return ((ServiceException)this.getCause()).getErrorType();
		return null;
	}
	
}
