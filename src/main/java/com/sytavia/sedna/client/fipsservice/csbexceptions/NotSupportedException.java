package com.sytavia.sedna.client.fipsservice.csbexceptions;

import com.sytavia.sedna.client.exception.ServiceException;

/**
 * CSB cover for the server's "not supported" error; extends CSBException, not the runtime branch that the service covers use.
 */
public class NotSupportedException extends CSBException {

	public NotSupportedException (ServiceException ex) {
		super(ex);
	}

}
