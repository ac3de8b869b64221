package com.sytavia.sedna.client.fipsservice.csbexceptions;

import com.sytavia.sedna.client.exception.ServiceException;

/**
 * Runtime CSB cover for security service failures; adds no state.
 */
public class SecurityServiceException extends CSBServiceException {

	public SecurityServiceException (ServiceException ex) {
		super(ex);
	}

}
