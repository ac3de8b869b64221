package com.sytavia.sedna.client.fipsservice.csbexceptions;

import com.sytavia.sedna.client.exception.ServiceException;

/**
 * Runtime CSB cover for the server's "illegal argument" error; extends CSBRuntimeException directly, so catching CSBServiceException does not catch it.
 */
public class IllegalArgumentException extends CSBRuntimeException {

	public IllegalArgumentException (ServiceException ex) {
		super(ex);
	}

}
