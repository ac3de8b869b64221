package com.sytavia.sedna.client.fipsservice.csbexceptions;

import com.sytavia.sedna.client.exception.ServiceException;

/**
 * CSB cover for the server's "process instance locked" error; extends CSBException, not the runtime branch that the service covers use.
 */
public class ProcessInstanceLockedException extends CSBException {

	public ProcessInstanceLockedException (ServiceException ex) {
		super(ex);
	}

}
