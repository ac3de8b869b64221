package com.sytavia.sedna.client.fipsservice.csbexceptions;

import com.sytavia.sedna.client.exception.ServiceException;

/**
 * CSB cover for the server's "query timed out" error; extends CSBException, not the runtime branch that the service covers use.
 */
public class QueryTimedOutException extends CSBException {

	public QueryTimedOutException (ServiceException ex) {
		super(ex);
	}

}
