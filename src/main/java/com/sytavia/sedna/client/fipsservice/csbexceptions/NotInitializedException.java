package com.sytavia.sedna.client.fipsservice.csbexceptions;

import com.sytavia.sedna.client.exception.ServiceException;

/**
 * CSB cover for the server's "not initialized" error; extends CSBException, not the runtime branch that the service covers use.
 */
public class NotInitializedException extends CSBException {

	public NotInitializedException (ServiceException ex) {
		super(ex);
	}

}
