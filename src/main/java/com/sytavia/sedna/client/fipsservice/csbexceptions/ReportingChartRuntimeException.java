package com.sytavia.sedna.client.fipsservice.csbexceptions;

import com.sytavia.sedna.client.exception.ServiceException;

/**
 * Runtime CSB cover for the server's "reporting chart runtime" error; extends CSBRuntimeException directly, so catching CSBServiceException does not catch it.
 */
public class ReportingChartRuntimeException extends CSBRuntimeException {

	public ReportingChartRuntimeException (ServiceException ex) {
		super(ex);
	}

}
