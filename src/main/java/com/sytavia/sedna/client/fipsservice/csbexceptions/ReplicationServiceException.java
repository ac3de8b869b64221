package com.sytavia.sedna.client.fipsservice.csbexceptions;

import com.sytavia.sedna.client.exception.ServiceException;

/**
 * Runtime CSB cover for replication service failures; adds no state.
 */
public class ReplicationServiceException extends CSBServiceException {

	public ReplicationServiceException (ServiceException ex) {
		super(ex);
	}

}
