package com.sytavia.sedna.client.fipsservice.csbexceptions;

import com.sytavia.sedna.client.exception.ServiceException;

/**
 * CSB cover for the server's "no sharing" error; extends CSBException, not the runtime branch that the service covers use.
 */
public class NoSharingException extends CSBException {

	public NoSharingException (ServiceException ex) {
		super(ex);
	}

}
