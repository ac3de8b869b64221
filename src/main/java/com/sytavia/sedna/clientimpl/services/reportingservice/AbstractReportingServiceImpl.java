/*
 * Ties the shared SEDNAService base to ReportingServiceException by passing that class to the base
 * constructor and building it from a message and cause.
 */
package com.sytavia.sedna.clientimpl.services.reportingservice;

import com.sytavia.sedna.client.reportingservice.ReportingServiceException;
import com.sytavia.sedna.clientimpl.services.SEDNAService;

public abstract class AbstractReportingServiceImpl extends SEDNAService<ReportingServiceException> 
{
	protected AbstractReportingServiceImpl() 
	{
		super(ReportingServiceException.class);
	}
	
	@Override
	protected ReportingServiceException newServiceException(String message, Throwable cause)
	{
	    return new ReportingServiceException(message, cause);
	}
}
