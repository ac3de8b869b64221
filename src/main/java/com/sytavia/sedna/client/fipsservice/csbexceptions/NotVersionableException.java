package com.sytavia.sedna.client.fipsservice.csbexceptions;

import com.sytavia.sedna.client.exception.ServiceException;

/**
 * CSB cover for the server's "not versionable" error; extends CSBException, not the runtime branch that the service covers use.
 */
public class NotVersionableException extends CSBException {

	public NotVersionableException (ServiceException ex) {
		super(ex);
	}

}
