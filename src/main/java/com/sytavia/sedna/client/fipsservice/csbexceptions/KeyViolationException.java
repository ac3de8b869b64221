package com.sytavia.sedna.client.fipsservice.csbexceptions;

import com.sytavia.sedna.client.exception.ServiceException;

/**
 * CSB cover for the server's "key violation" error; extends CSBException, not the runtime branch that the service covers use.
 */
public class KeyViolationException extends CSBException {

	public KeyViolationException (ServiceException ex) {
		super(ex);
	}

}
