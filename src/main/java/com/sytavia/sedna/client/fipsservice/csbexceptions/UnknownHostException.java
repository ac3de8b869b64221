package com.sytavia.sedna.client.fipsservice.csbexceptions;

import com.sytavia.sedna.client.exception.ServiceException;

/**
 * CSB cover for the server's "unknown host" error; extends CSBException, not the runtime branch that the service covers use.
 */
public class UnknownHostException extends CSBException {

	public UnknownHostException (ServiceException ex) {
		super(ex);
	}

}
