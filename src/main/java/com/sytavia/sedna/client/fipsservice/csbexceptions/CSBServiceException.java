/*
 * Shared parent of the service error wrappers here, forwarding each ServiceException to
 * CSBRuntimeException.
 */
package com.sytavia.sedna.client.fipsservice.csbexceptions;

import com.sytavia.sedna.client.exception.ServiceException;

public class CSBServiceException extends CSBRuntimeException {

	public CSBServiceException (ServiceException ex) {
		super(ex);
	}

}
