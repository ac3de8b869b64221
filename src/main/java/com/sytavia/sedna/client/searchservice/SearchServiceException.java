/*
 * Reports search service failures as a ServiceException, built from a message plus either an
 * ErrorCode or a causing throwable.
 */
package com.sytavia.sedna.client.searchservice;

import com.sytavia.sedna.client.exception.ServiceException;
import com.sytavia.sedna.clientimpl.messages.ErrorCode;

/**
 * General exception thrown by all operations of the SearchService.
 *
 */
public class SearchServiceException extends ServiceException {

	/**
	 * This constructor is for failures identified by an error code rather than by an underlying
	 * throwable.
	 */
	public SearchServiceException(String message, ErrorCode errorCode) {
		super(message, errorCode);
	}

	public SearchServiceException(String message, Throwable cause) {
		super(message, cause);
	}

}
