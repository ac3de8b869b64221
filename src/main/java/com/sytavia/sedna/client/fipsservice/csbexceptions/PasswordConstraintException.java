package com.sytavia.sedna.client.fipsservice.csbexceptions;

import com.sytavia.sedna.client.exception.ServiceException;

/**
 * CSB cover for the server's "password constraint" error; extends CSBException, not the runtime branch that the service covers use.
 */
public class PasswordConstraintException extends CSBException {

	public PasswordConstraintException (ServiceException ex) {
		super(ex);
	}

}
