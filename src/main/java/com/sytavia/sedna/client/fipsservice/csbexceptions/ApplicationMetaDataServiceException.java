/*
 * Application metadata error wrapper, a CSBServiceException that adds nothing beyond the inherited
 * error-code parsing.
 */
package com.sytavia.sedna.client.fipsservice.csbexceptions;

import com.sytavia.sedna.client.exception.ServiceException;

public class ApplicationMetaDataServiceException extends CSBServiceException {

	public ApplicationMetaDataServiceException (ServiceException ex) {
		super(ex);
	}

}
