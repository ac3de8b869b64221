package com.sytavia.sedna.client.fipsservice.csbexceptions;

import com.sytavia.sedna.client.exception.ServiceException;

/**
 * Runtime CSB cover for the server's "illegal null value" error; extends CSBRuntimeException directly, so catching CSBServiceException does not catch it.
 */
public class IllegalNullValueException extends CSBRuntimeException {

	public IllegalNullValueException (ServiceException ex) {
		super(ex);
	}

}
