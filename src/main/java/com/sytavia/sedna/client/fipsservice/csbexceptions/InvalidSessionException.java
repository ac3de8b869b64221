package com.sytavia.sedna.client.fipsservice.csbexceptions;

import com.sytavia.sedna.client.exception.ServiceException;

/**
 * CSB cover for the server's "invalid session" error; extends CSBException, not the runtime branch that the service covers use.
 */
public class InvalidSessionException extends CSBException {

	public InvalidSessionException (ServiceException ex) {
		super(ex);
	}

}
