package com.sytavia.sedna.client.fipsservice.csbexceptions;

import com.sytavia.sedna.client.exception.ServiceException;

/**
 * CSB cover for the server's "process instance not exists" error; extends CSBException, not the runtime branch that the service covers use.
 */
public class ProcessInstanceNotExistsException extends CSBException {

	public ProcessInstanceNotExistsException (ServiceException ex) {
		super(ex);
	}

}
