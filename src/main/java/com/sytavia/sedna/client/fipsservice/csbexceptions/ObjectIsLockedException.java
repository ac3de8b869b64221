package com.sytavia.sedna.client.fipsservice.csbexceptions;

import com.sytavia.sedna.client.exception.ServiceException;

/**
 * CSB cover for the server's "object is locked" error; extends CSBException, not the runtime branch that the service covers use.
 */
public class ObjectIsLockedException extends CSBException {

	public ObjectIsLockedException (ServiceException ex) {
		super(ex);
	}

}
