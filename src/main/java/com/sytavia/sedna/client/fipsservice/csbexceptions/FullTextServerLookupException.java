/*
 * Full-text server lookup error wrapper, a CSBServiceException that adds no state of its own.
 */
package com.sytavia.sedna.client.fipsservice.csbexceptions;

import com.sytavia.sedna.client.exception.ServiceException;

public class FullTextServerLookupException extends CSBServiceException {

	public FullTextServerLookupException (ServiceException ex) {
		super(ex);
	}

}
