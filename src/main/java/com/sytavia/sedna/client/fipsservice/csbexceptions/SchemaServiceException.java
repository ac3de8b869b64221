package com.sytavia.sedna.client.fipsservice.csbexceptions;

import com.sytavia.sedna.client.exception.ServiceException;

/**
 * Runtime CSB cover for schema service failures; adds no state.
 */
public class SchemaServiceException extends CSBServiceException {

	public SchemaServiceException (ServiceException ex) {
		super(ex);
	}

}
