package com.sytavia.sedna.client.fipsservice.csbexceptions;

import com.sytavia.sedna.client.exception.ServiceException;

/**
 * Runtime CSB cover for notification service failures; adds no state.
 */
public class NotificationServiceException extends CSBServiceException {

	public NotificationServiceException (ServiceException ex) {
		super(ex);
	}

}
