/*
 * Full-text service error wrapper that forwards its ServiceException to CSBServiceException.
 */
package com.sytavia.sedna.client.fipsservice.csbexceptions;

import com.sytavia.sedna.client.exception.ServiceException;

public class FullTextServiceException extends CSBServiceException {

	public FullTextServiceException (ServiceException ex) {
		super(ex);
	}

}
