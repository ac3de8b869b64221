/*
 * Full-text server remote error wrapper whose behaviour comes entirely from CSBServiceException.
 */
package com.sytavia.sedna.client.fipsservice.csbexceptions;

import com.sytavia.sedna.client.exception.ServiceException;

public class FullTextServerRemoteException extends CSBServiceException {

	public FullTextServerRemoteException (ServiceException ex) {
		super(ex);
	}

}
