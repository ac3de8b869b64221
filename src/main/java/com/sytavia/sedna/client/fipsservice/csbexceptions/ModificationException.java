package com.sytavia.sedna.client.fipsservice.csbexceptions;

import com.sytavia.sedna.client.exception.ServiceException;

/**
 * CSB cover for the server's "modification" error; extends CSBException, not the runtime branch that the service covers use.
 */
public class ModificationException extends CSBException {

	public ModificationException (ServiceException ex) {
		super(ex);
	}

}
