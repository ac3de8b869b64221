package com.sytavia.sedna.client.fipsservice.csbexceptions;

import com.sytavia.sedna.client.exception.ServiceException;

/**
 * CSB cover for the server's "reporting chart" error; extends CSBException, not the runtime branch that the service covers use.
 */
public class ReportingChartException extends CSBException {

	public ReportingChartException (ServiceException ex) {
		super(ex);
	}

}
