package com.sytavia.sedna.client.fipsservice.csbexceptions;

import com.sytavia.sedna.client.exception.ServiceException;

/**
 * Runtime CSB cover for orga service failures; adds no state.
 */
public class OrgaServiceException extends CSBServiceException {

	public OrgaServiceException (ServiceException ex) {
		super(ex);
	}

}
