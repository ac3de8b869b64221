package com.sytavia.sedna.client.fipsservice.csbexceptions;

import com.sytavia.sedna.client.exception.ServiceException;

/**
 * CSB cover for the server's "system event persistence" error; extends CSBException, not the runtime branch that the service covers use.
 */
public class SystemEventPersistenceException extends CSBException {

	public SystemEventPersistenceException (ServiceException ex) {
		super(ex);
	}

}
