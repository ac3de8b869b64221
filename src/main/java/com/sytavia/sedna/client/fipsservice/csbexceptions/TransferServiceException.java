package com.sytavia.sedna.client.fipsservice.csbexceptions;

import com.sytavia.sedna.client.exception.ServiceException;

/**
 * Runtime CSB cover for transfer service failures; adds no state.
 */
public class TransferServiceException extends CSBServiceException {

	public TransferServiceException (ServiceException ex) {
		super(ex);
	}

}
