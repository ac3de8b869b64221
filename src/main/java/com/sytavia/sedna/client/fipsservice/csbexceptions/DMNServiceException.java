/*
 * DMN service error wrapper; its error level, number and category come from CSBRuntimeException.
 */
package com.sytavia.sedna.client.fipsservice.csbexceptions;

import com.sytavia.sedna.client.exception.ServiceException;

public class DMNServiceException extends CSBServiceException {

	public DMNServiceException (ServiceException ex) {
		super(ex);
	}

}
