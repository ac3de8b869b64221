package com.sytavia.sedna.client.fipsservice.csbexceptions;

import com.sytavia.sedna.client.exception.ServiceException;

/**
 * CSB cover for the server's "object lock failed" error; extends CSBException, not the runtime branch that the service covers use.
 */
public class ObjectLockFailedException extends CSBException {

	public ObjectLockFailedException (ServiceException ex) {
		super(ex);
	}

}
