/*
 * Root unchecked exception of the client framework. Every constructor passes its arguments
 * unchanged to the matching RuntimeException constructor.
 */
package com.sytavia.sedna.client.exception;

public class SEDNAClientFramewareException extends RuntimeException {

	public SEDNAClientFramewareException(){
		super();
	}
	
	public SEDNAClientFramewareException(final String message){
		super(message);
	}
	
	public SEDNAClientFramewareException(final String message, Throwable rootCause){
		super(message, rootCause);
	}

	public SEDNAClientFramewareException(Throwable rootCause){
		super(rootCause);
	}
	
	/**
	 * suppression and writableStack map to RuntimeException's enableSuppression and
	 * writableStackTrace; false turns off suppressed-exception recording or stack-trace capture.
	 */
	public SEDNAClientFramewareException(String message, Throwable rootCause, boolean suppression,
            boolean writableStack) {
	    super(message, rootCause, suppression, writableStack);
	    
	}

}
