package com.sytavia.sedna.client.fipsservice.csbexceptions;

import com.sytavia.sedna.client.exception.ServiceException;

/**
 * Runtime CSB cover for retention service failures; adds no state.
 */
public class RetentionServiceException extends CSBServiceException {

	public RetentionServiceException (ServiceException ex) {
		super(ex);
	}

}
