package com.sytavia.sedna.client.fipsservice.csbexceptions;

import com.sytavia.sedna.client.exception.ServiceException;

/**
 * CSB cover for the server's "illegal enum value" error; extends CSBException, not the runtime branch that the service covers use.
 */
public class IllegalEnumValueException extends CSBException {

	public IllegalEnumValueException (ServiceException ex) {
		super(ex);
	}

}
