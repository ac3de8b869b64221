package com.sytavia.sedna.client.fipsservice.csbexceptions;

import com.sytavia.sedna.client.exception.ServiceException;

/**
 * CSB cover for the server's "object lock release failed" error; extends CSBException, not the runtime branch that the service covers use.
 */
public class ObjectLockReleaseFailedException extends CSBException {

	public ObjectLockReleaseFailedException (ServiceException ex) {
		super(ex);
	}

}
