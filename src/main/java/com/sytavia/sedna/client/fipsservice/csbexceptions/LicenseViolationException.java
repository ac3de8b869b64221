package com.sytavia.sedna.client.fipsservice.csbexceptions;

import com.sytavia.sedna.client.exception.ServiceException;

/**
 * CSB cover for the server's "license violation" error; extends CSBException, not the runtime branch that the service covers use.
 */
public class LicenseViolationException extends CSBException {

	public LicenseViolationException (ServiceException ex) {
		super(ex);
	}

}
