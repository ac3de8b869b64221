/*
 * Uploads a license to the server in one remote call and wraps server failures in license service
 * exceptions. uploadLicense hands its three arguments to the session's communication handler under
 * the 2.4.4 upload mapping, and getLogger gives the parent this class's logger.
 */
package com.sytavia.sedna.clientimpl.services.licenseservice;

import com.sytavia.sedna.client.exception.ServerException;
import com.sytavia.sedna.client.licenseservice.LicenseManagementService;
import com.sytavia.sedna.client.licenseservice.LicenseServiceException;
import com.sytavia.sedna.clientimpl.comm.mapping.LicenseManagementServiceMapping;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class LicenseManagementServiceImpl extends AbstractLicenseServiceImpl implements LicenseManagementService
{
	private static final Log logger = LogFactory.getLog(LicenseManagementServiceImpl.class);

	@Override
	public void uploadLicense(String superadminticket, byte[] licenseXml,
			String pCustomerName) throws LicenseServiceException
	{
		try
		{
			// The argument order is ticket, raw license XML bytes, customer name; any reply is
			// discarded, and only ServerException is caught here.
			getSession().getCommunicationHandler().invokeRemoteMethod(
					LicenseManagementServiceMapping.UPLOAD_LICENSE_SINCE_2_4_4, new Object[]
			{ superadminticket, licenseXml, pCustomerName });
		}
		catch (ServerException e)
		{
			throw logAndCreateServiceException(e);
		}
	}

	/* (non-Javadoc)
	 * @see com.sytavia.sedna.clientimpl.services.SEDNAService#getLogger()
	 */
	@Override
	protected Log getLogger()
	{
		return logger;
	}
}
