package com.sytavia.sedna.client.fipsservice.csbexceptions;

import com.sytavia.sedna.client.exception.ServiceException;

/**
 * CSB cover for the server's "persistence" error; extends CSBException, not the runtime branch that the service covers use.
 */
public class PersistenceException extends CSBException {

	public PersistenceException (ServiceException ex) {
		super(ex);
	}

}
