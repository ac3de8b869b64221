/*
 * Wraps a ServiceException as a CSBException, not a runtime cover, for empty chart results.
 */
package com.sytavia.sedna.client.fipsservice.csbexceptions;

import com.sytavia.sedna.client.exception.ServiceException;

public class ChartEmptyResultException extends CSBException {

	public ChartEmptyResultException (ServiceException ex) {
		super(ex);
	}

}
