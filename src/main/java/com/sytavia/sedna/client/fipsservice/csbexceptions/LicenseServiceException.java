package com.sytavia.sedna.client.fipsservice.csbexceptions;

import com.sytavia.sedna.client.exception.ServiceException;

/**
 * Runtime CSB cover for license service failures; adds no state.
 */
public class LicenseServiceException extends CSBServiceException {

	public LicenseServiceException (ServiceException ex) {
		super(ex);
	}

}
