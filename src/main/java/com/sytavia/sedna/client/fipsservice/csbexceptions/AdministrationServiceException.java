/*
 * Administration service error wrapper; the constructor hands the ServiceException to
 * CSBServiceException unchanged.
 */
package com.sytavia.sedna.client.fipsservice.csbexceptions;

import com.sytavia.sedna.client.exception.ServiceException;

public class AdministrationServiceException extends CSBServiceException {

	public AdministrationServiceException (ServiceException ex) {
		super(ex);
	}

}
