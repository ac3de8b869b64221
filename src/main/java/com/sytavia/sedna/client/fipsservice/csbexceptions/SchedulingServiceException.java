package com.sytavia.sedna.client.fipsservice.csbexceptions;

import com.sytavia.sedna.client.exception.ServiceException;

/**
 * Runtime CSB cover for scheduling service failures; adds no state.
 */
public class SchedulingServiceException extends CSBServiceException {

	public SchedulingServiceException (ServiceException ex) {
		super(ex);
	}

}
