/*
 * Document service error wrapper whose constructor simply forwards to CSBServiceException.
 */
package com.sytavia.sedna.client.fipsservice.csbexceptions;

import com.sytavia.sedna.client.exception.ServiceException;

public class DocumentServiceException extends CSBServiceException {

	public DocumentServiceException (ServiceException ex) {
		super(ex);
	}

}
