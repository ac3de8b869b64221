package com.sytavia.sedna.client.exception;

/**
 * Root of the client exceptions. It is unchecked, so methods need not declare its subclasses.
 */
public class SEDNAClientFramewareException extends RuntimeException {

	public SEDNAClientFramewareException(){
		super();
	}
	
	public SEDNAClientFramewareException(final String massage){
		super(massage);
	}
	
	public SEDNAClientFramewareException(final String massage, Throwable rootCouse){
		super(massage, rootCouse);
	}

	public SEDNAClientFramewareException(Throwable rootCouse){
		super(rootCouse);
	}
	
	/**
	 * Passing false for writableStack skips capturing the stack trace; suppression controls
	 * whether suppressed exceptions are recorded.
	 */
	public SEDNAClientFramewareException(String massage, Throwable rootCouse, boolean suppression,
            boolean writableStack) {
	    super(massage, rootCouse, suppression, writableStack);
	    
	}

}
