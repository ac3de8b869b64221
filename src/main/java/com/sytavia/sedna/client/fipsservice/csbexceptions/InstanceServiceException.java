package com.sytavia.sedna.client.fipsservice.csbexceptions;

import com.sytavia.sedna.client.exception.ServiceException;

/**
 * Runtime CSB cover for instance service failures; adds no state.
 */
public class InstanceServiceException extends CSBServiceException {

	public InstanceServiceException (ServiceException ex) {
		super(ex);
	}

}
