package com.sytavia.sedna.client.fipsservice.csbexceptions;

import com.sytavia.sedna.client.exception.ServiceException;

/**
 * CSB cover for the server's "object is not locked" error; extends CSBException, not the runtime branch that the service covers use.
 */
public class ObjectIsNotLockedException extends CSBException {

	public ObjectIsNotLockedException (ServiceException ex) {
		super(ex);
	}

}
