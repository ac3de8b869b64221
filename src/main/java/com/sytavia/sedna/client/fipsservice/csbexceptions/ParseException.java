package com.sytavia.sedna.client.fipsservice.csbexceptions;

import com.sytavia.sedna.client.exception.ServiceException;

/**
 * CSB cover for the server's "parse" error; extends CSBException, not the runtime branch that the service covers use.
 */
public class ParseException extends CSBException {

	public ParseException (ServiceException ex) {
		super(ex);
	}

}
