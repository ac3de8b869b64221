package com.sytavia.sedna.client.fipsservice.csbexceptions;

import com.sytavia.sedna.client.exception.ServiceException;

/**
 * CSB cover for the server's "system event not configured" error; extends CSBException, not the runtime branch that the service covers use.
 */
public class SystemEventNotConfiguredException extends CSBException {

	public SystemEventNotConfiguredException (ServiceException ex) {
		super(ex);
	}

}
