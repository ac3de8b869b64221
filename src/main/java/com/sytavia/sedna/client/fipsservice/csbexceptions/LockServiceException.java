package com.sytavia.sedna.client.fipsservice.csbexceptions;

import com.sytavia.sedna.client.exception.ServiceException;

/**
 * Runtime CSB cover for lock service failures; adds no state.
 */
public class LockServiceException extends CSBServiceException {

	public LockServiceException (ServiceException ex) {
		super(ex);
	}

}
