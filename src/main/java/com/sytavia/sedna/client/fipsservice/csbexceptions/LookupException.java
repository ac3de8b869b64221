package com.sytavia.sedna.client.fipsservice.csbexceptions;

import com.sytavia.sedna.client.exception.ServiceException;

/**
 * CSB cover for the server's "lookup" error; extends CSBException, not the runtime branch that the service covers use.
 */
public class LookupException extends CSBException {

	public LookupException (ServiceException ex) {
		super(ex);
	}

}
