package com.sytavia.sedna.client.fipsservice.csbexceptions;

import com.sytavia.sedna.client.exception.ServiceException;

/**
 * CSB cover for the server's "property read only" error; extends CSBException, not the runtime branch that the service covers use.
 */
public class PropertyReadOnlyException extends CSBException {

	public PropertyReadOnlyException (ServiceException ex) {
		super(ex);
	}

}
