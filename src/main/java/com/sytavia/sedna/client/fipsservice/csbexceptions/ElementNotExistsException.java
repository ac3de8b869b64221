/*
 * Wraps a ServiceException directly in CSBRuntimeException, skipping the CSBServiceException
 * layer.
 */
package com.sytavia.sedna.client.fipsservice.csbexceptions;

import com.sytavia.sedna.client.exception.ServiceException;

public class ElementNotExistsException extends CSBRuntimeException {

	public ElementNotExistsException (ServiceException ex) {
		super(ex);
	}

}
