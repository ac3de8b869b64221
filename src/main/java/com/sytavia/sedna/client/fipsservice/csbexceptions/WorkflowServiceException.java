package com.sytavia.sedna.client.fipsservice.csbexceptions;

import com.sytavia.sedna.client.exception.ServiceException;

/**
 * Runtime CSB cover for workflow service failures; adds no state.
 */
public class WorkflowServiceException extends CSBServiceException {

	public WorkflowServiceException (ServiceException ex) {
		super(ex);
	}

}
