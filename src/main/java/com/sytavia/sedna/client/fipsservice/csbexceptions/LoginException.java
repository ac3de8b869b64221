package com.sytavia.sedna.client.fipsservice.csbexceptions;

import com.sytavia.sedna.client.exception.ServiceException;

/**
 * CSB cover for the server's "login" error; extends CSBException, not the runtime branch that the service covers use.
 */
public class LoginException extends CSBException {

	public LoginException (ServiceException ex) {
		super(ex);
	}

}
