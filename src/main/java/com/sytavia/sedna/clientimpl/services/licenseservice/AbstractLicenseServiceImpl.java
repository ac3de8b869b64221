/*
 * Base for the license service implementations: it binds the SEDNAService parent to
 * LicenseServiceException by passing that class to the parent constructor and by overriding the
 * newServiceException hook to build the exception from a message and a cause.
 */
package com.sytavia.sedna.clientimpl.services.licenseservice;

import com.sytavia.sedna.client.licenseservice.LicenseServiceException;
import com.sytavia.sedna.clientimpl.services.SEDNAService;

public abstract class AbstractLicenseServiceImpl extends SEDNAService<LicenseServiceException>
{
	// region methods
	// region protected
	protected AbstractLicenseServiceImpl()
	{
		super(LicenseServiceException.class);
	}

	/* (non-Javadoc)
	 * @see com.sytavia.sedna.clientimpl.services.SEDNAService#newServiceException(java.lang.String, java.lang.Throwable)
	 */
	@Override
	protected LicenseServiceException newServiceException(String pMessage, Throwable pThrowable)
	{
		return new LicenseServiceException(pMessage, pThrowable);
	}
	// endregion protected
	// endregion methods
}
