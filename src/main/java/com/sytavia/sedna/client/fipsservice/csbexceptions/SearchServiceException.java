package com.sytavia.sedna.client.fipsservice.csbexceptions;

import com.sytavia.sedna.client.exception.ServiceException;

/**
 * Runtime CSB cover for search service failures; adds no state.
 */
public class SearchServiceException extends CSBServiceException {

	public SearchServiceException (ServiceException ex) {
		super(ex);
	}

}
