/*
 * Application service error wrapper; CSBRuntimeException parses the wrapped error code into
 * category, number and level.
 */
package com.sytavia.sedna.client.fipsservice.csbexceptions;

import com.sytavia.sedna.client.exception.ServiceException;

public class ApplicationServiceException extends CSBServiceException {

	public ApplicationServiceException (ServiceException ex) {
		super(ex);
	}

}
