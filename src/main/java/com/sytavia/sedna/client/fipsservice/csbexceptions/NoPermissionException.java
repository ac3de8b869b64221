package com.sytavia.sedna.client.fipsservice.csbexceptions;

import com.sytavia.sedna.client.exception.ServiceException;

/**
 * CSB cover for the server's "no permission" error; extends CSBException, not the runtime branch that the service covers use.
 */
public class NoPermissionException extends CSBException {

	public NoPermissionException (ServiceException ex) {
		super(ex);
	}

}
