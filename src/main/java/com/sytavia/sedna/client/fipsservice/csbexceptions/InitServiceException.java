package com.sytavia.sedna.client.fipsservice.csbexceptions;

import com.sytavia.sedna.client.exception.ServiceException;

/**
 * Runtime CSB cover for init service failures; adds no state.
 */
public class InitServiceException extends CSBServiceException {

	public InitServiceException (ServiceException ex) {
		super(ex);
	}

}
