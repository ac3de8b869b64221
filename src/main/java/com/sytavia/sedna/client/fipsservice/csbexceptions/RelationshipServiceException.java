package com.sytavia.sedna.client.fipsservice.csbexceptions;

import com.sytavia.sedna.client.exception.ServiceException;

/**
 * Runtime CSB cover for relationship service failures; adds no state.
 */
public class RelationshipServiceException extends CSBServiceException {

	public RelationshipServiceException (ServiceException ex) {
		super(ex);
	}

}
