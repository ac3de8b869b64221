/*
 * Agent execution error wrapper whose constructor passes the ServiceException up to
 * CSBServiceException.
 */
package com.sytavia.sedna.client.fipsservice.csbexceptions;

import com.sytavia.sedna.client.exception.ServiceException;

public class AgentExecutionServiceException extends CSBServiceException {

	public AgentExecutionServiceException (ServiceException ex) {
		super(ex);
	}

}
