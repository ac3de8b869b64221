package com.sytavia.sedna.client.fipsservice.csbexceptions;

import com.sytavia.sedna.client.exception.ServiceException;

/**
 * CSB cover for the server's "unknown object" error; extends CSBException, not the runtime branch that the service covers use.
 */
public class UnknownObjectException extends CSBException {

	public UnknownObjectException (ServiceException ex) {
		super(ex);
	}

}
