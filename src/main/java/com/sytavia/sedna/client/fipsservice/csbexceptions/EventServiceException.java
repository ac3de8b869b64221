/*
 * Event service error wrapper that forwards its ServiceException to CSBServiceException unchanged.
 */
package com.sytavia.sedna.client.fipsservice.csbexceptions;

import com.sytavia.sedna.client.exception.ServiceException;

public class EventServiceException extends CSBServiceException {

	public EventServiceException (ServiceException ex) {
		super(ex);
	}

}
