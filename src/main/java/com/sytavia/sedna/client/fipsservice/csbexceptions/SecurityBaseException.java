package com.sytavia.sedna.client.fipsservice.csbexceptions;

import com.sytavia.sedna.client.exception.ServiceException;

/**
 * CSB cover for the server's "security base" error; extends CSBException, not the runtime branch that the service covers use.
 */
public class SecurityBaseException extends CSBException {

	public SecurityBaseException (ServiceException ex) {
		super(ex);
	}

}
