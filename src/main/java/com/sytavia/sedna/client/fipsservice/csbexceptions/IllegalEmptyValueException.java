package com.sytavia.sedna.client.fipsservice.csbexceptions;

import com.sytavia.sedna.client.exception.ServiceException;

/**
 * CSB cover for the server's "illegal empty value" error; extends CSBException, not the runtime branch that the service covers use.
 */
public class IllegalEmptyValueException extends CSBException {

	public IllegalEmptyValueException (ServiceException ex) {
		super(ex);
	}

}
