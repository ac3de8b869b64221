package com.sytavia.sedna.client.fipsservice.csbexceptions;

import com.sytavia.sedna.client.exception.ServiceException;

/**
 * CSB cover for the server's "transaction" error; extends CSBException, not the runtime branch that the service covers use.
 */
public class TransactionException extends CSBException {

	public TransactionException (ServiceException ex) {
		super(ex);
	}

}
