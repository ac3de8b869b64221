package com.sytavia.sedna.client.fipsservice.csbexceptions;

import com.sytavia.sedna.client.exception.ServiceException;

/**
 * CSB cover for the server's "session" error; extends CSBException, not the runtime branch that the service covers use.
 */
public class SessionException extends CSBException {

	public SessionException (ServiceException ex) {
		super(ex);
	}

}
