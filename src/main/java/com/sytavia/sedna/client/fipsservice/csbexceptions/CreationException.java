/*
 * Creation error wrapper that derives from CSBException rather than CSBRuntimeException.
 */
package com.sytavia.sedna.client.fipsservice.csbexceptions;

import com.sytavia.sedna.client.exception.ServiceException;

public class CreationException extends CSBException {

	public CreationException (ServiceException ex) {
		super(ex);
	}

}
