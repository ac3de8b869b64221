package com.sytavia.sedna.client.fipsservice.csbexceptions;

import com.sytavia.sedna.client.exception.ServiceException;

/**
 * Runtime CSB cover for session service failures; adds no state.
 */
public class SessionServiceException extends CSBServiceException {

	public SessionServiceException (ServiceException ex) {
		super(ex);
	}

}
