package com.sytavia.sedna.client.fipsservice.csbexceptions;

import com.sytavia.sedna.client.exception.ServiceException;

/**
 * CSB cover for the server's "value out of range" error; extends CSBException, not the runtime branch that the service covers use.
 */
public class ValueOutOfRangeException extends CSBException {

	public ValueOutOfRangeException (ServiceException ex) {
		super(ex);
	}

}
