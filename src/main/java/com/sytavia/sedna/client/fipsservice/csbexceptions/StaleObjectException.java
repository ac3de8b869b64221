package com.sytavia.sedna.client.fipsservice.csbexceptions;

import com.sytavia.sedna.client.exception.ServiceException;

/**
 * CSB cover for the server's "stale object" error; extends CSBException, not the runtime branch that the service covers use.
 */
public class StaleObjectException extends CSBException {

	public StaleObjectException (ServiceException ex) {
		super(ex);
	}

}
