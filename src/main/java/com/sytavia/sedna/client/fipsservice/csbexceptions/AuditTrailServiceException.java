/*
 * Audit trail error wrapper; only its type differs from the other CSBServiceException subclasses.
 */
package com.sytavia.sedna.client.fipsservice.csbexceptions;

import com.sytavia.sedna.client.exception.ServiceException;

public class AuditTrailServiceException extends CSBServiceException {

	public AuditTrailServiceException (ServiceException ex) {
		super(ex);
	}

}
