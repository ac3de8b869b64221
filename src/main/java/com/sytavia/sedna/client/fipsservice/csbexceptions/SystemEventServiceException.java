package com.sytavia.sedna.client.fipsservice.csbexceptions;

import com.sytavia.sedna.client.exception.ServiceException;

/**
 * Runtime CSB cover for system event service failures; adds no state.
 */
public class SystemEventServiceException extends CSBServiceException {

	public SystemEventServiceException (ServiceException ex) {
		super(ex);
	}

}
