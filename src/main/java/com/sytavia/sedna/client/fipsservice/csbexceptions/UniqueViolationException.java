package com.sytavia.sedna.client.fipsservice.csbexceptions;

import com.sytavia.sedna.client.exception.ServiceException;

/**
 * CSB cover for the server's "unique violation" error; extends CSBException, not the runtime branch that the service covers use.
 */
public class UniqueViolationException extends CSBException {

	public UniqueViolationException (ServiceException ex) {
		super(ex);
	}

}
