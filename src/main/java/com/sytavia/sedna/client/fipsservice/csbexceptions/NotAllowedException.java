package com.sytavia.sedna.client.fipsservice.csbexceptions;

import com.sytavia.sedna.client.exception.ServiceException;

/**
 * CSB cover for the server's "not allowed" error; extends CSBException, not the runtime branch that the service covers use.
 */
public class NotAllowedException extends CSBException {

	public NotAllowedException (ServiceException ex) {
		super(ex);
	}

}
