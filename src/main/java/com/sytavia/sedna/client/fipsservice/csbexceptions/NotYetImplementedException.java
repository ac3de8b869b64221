package com.sytavia.sedna.client.fipsservice.csbexceptions;

import com.sytavia.sedna.client.exception.ServiceException;

/**
 * CSB cover for the server's "not yet implemented" error; extends CSBException, not the runtime branch that the service covers use.
 */
public class NotYetImplementedException extends CSBException {

	public NotYetImplementedException (ServiceException ex) {
		super(ex);
	}

}
