/*
 * Counter service error wrapper, a CSBServiceException that only passes its ServiceException
 * upward.
 */
package com.sytavia.sedna.client.fipsservice.csbexceptions;

import com.sytavia.sedna.client.exception.ServiceException;

public class CounterServiceException extends CSBServiceException {

	public CounterServiceException (ServiceException ex) {
		super(ex);
	}

}
