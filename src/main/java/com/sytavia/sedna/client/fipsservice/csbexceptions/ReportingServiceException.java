package com.sytavia.sedna.client.fipsservice.csbexceptions;

import com.sytavia.sedna.client.exception.ServiceException;

/**
 * Runtime CSB cover for reporting service failures; adds no state.
 */
public class ReportingServiceException extends CSBServiceException {

	public ReportingServiceException (ServiceException ex) {
		super(ex);
	}

}
