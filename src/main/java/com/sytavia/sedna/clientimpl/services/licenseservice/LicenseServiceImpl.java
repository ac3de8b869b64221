/*
 * Reads license information and manages named and license counters on the server, each method
 * being one remote call through the session's communication handler. getLicenseInfo picks the
 * remote mapping by server version and maps either of two transfer types into a LicenseInfoImpl,
 * returning null when the reply is null or of another type. The counter methods send the session
 * ID first, then their own arguments, and cast the reply to the boxed type of their result.
 * getCounterValue makes no call on servers older than 4.0. The counter methods catch every
 * Exception, not only ServerException, and wrap it with logAndCreateServiceException.
 */
package com.sytavia.sedna.clientimpl.services.licenseservice;

import com.sytavia.sedna.client.exception.ServerException;
import com.sytavia.sedna.client.licenseservice.LicenseService;
import com.sytavia.sedna.client.licenseservice.LicenseServiceException;
import com.sytavia.sedna.client.model.LicenseCounter;
import com.sytavia.sedna.client.model.LicenseInfo;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.clientimpl.comm.mapping.LicenseServiceMapping;
import com.sytavia.sedna.clientimpl.model.LicenseInfoImpl;
import com.sytavia.sedna.clientimpl.services.SEDNAService;
import com.sytavia.sedna.clientimpl.util.SEDNAUtilsImpl;
import com.sytavia.sedna.services.transfer.xf.types.LicenseInfoData;
import com.sytavia.sedna.services.transfer.xf.types.LicenseInfoData400;

import de.sytavia.doxis4.commons.version.SednaVersion;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class LicenseServiceImpl extends AbstractLicenseServiceImpl implements LicenseService
{
	private static final Log logger = LogFactory.getLog(LicenseServiceImpl.class);

	@Override
	public LicenseInfo getLicenseInfo(String pCustomerName) throws LicenseServiceException
	{
		Object returnValue;
		SEDNASessionBean session = getSession();
		SednaVersion apiVersion = SEDNAService.API_VERSION;
		try
		{
			// The 4.0 mapping is used when the server is 4.0 or newer, or when the client API
			// major version is -1, whatever the server version; the client's major, minor and
			// patch numbers follow the customer name.
			if (session.isServerVersionGreaterOrEqual_4_0() || apiVersion.getMajorVersion() == -1)
			{
				returnValue = session.getCommunicationHandler().invokeRemoteMethod(
						LicenseServiceMapping.GET_LICENSE_INFO_SINCE_4_0_0, new Object[]
				{ pCustomerName, apiVersion.getMajorVersion(), apiVersion.getMinorVersion(), apiVersion.getPatch() });
			}
			else if (session.isServerVersionGreaterOrEqual_2_4())
			{
				returnValue = session.getCommunicationHandler().invokeRemoteMethod(
						LicenseServiceMapping.GET_LICENSE_INFO_SINCE_2_4_0, new Object[]
				{ pCustomerName, apiVersion.getMajorVersion(), apiVersion.getMinorVersion(), apiVersion.getPatch() });
			}
			else
			{
				returnValue = session.getCommunicationHandler().invokeRemoteMethod(
						LicenseServiceMapping.GET_LICENSE_INFO, new Object[]
				{ pCustomerName });
			}
			if (returnValue != null)
			{
				// LicenseInfoData400 is tested before LicenseInfoData, so an object that is an
				// instance of both is built through the LicenseInfoData400 constructor.
				if (returnValue instanceof LicenseInfoData400)
				{
					LicenseInfoData400 dto = (LicenseInfoData400) returnValue;
					LicenseInfoImpl licenseInfo = new LicenseInfoImpl(dto);
					return licenseInfo;
				}
				else if (returnValue instanceof LicenseInfoData)
				{
					LicenseInfoData dto = (LicenseInfoData) returnValue;
					LicenseInfoImpl licenseInfo = new LicenseInfoImpl(dto);
					return licenseInfo;
				}
				else if (logger.isErrorEnabled())
				{
					logger.error("returned an unexpected object of type: " + returnValue.getClass().getSimpleName() + ", expected was LicenseInfoData");
				}
			}
			else if (logger.isDebugEnabled())
			{
				logger.debug("returned a null value.");
			}
		}
		catch (ServerException e)
		{
			throw logAndCreateServiceException(e);
		}

		return null;
	}

	public long getNextCounterValue(String pCounterName, long pStartValue, long pIncrement)
			throws LicenseServiceException
	{
		try
		{
			// Unboxing the Long into the long result throws NullPointerException on a null reply,
			// and the cast throws ClassCastException on another type; both happen inside the try
			// and come out as a service exception.
			return (Long) getSession().getCommunicationHandler().invokeRemoteMethod(LicenseServiceMapping.GET_NEXT_COUNTER_VALUE,
					new Object[]
			{ getSession().getSessionID(), pCounterName, pStartValue, pIncrement });
		}
		catch (Exception pExc)
		{
			throw logAndCreateServiceException(pExc);
		}
	}

	public Long getCounterValue(String pCounterName) throws LicenseServiceException
	{
		try
		{
			// On servers below 4.0 no remote call is made and null is returned; the boxed Long
			// result type is what allows this null.
			if (!getSession().isServerVersionGreaterOrEqual_4_0())
			{
				return null;
			}
			return (Long) getSession().getCommunicationHandler().invokeRemoteMethod(LicenseServiceMapping.GET_COUNTER_VALUE, new Object[]
			{ getSession().getSessionID(), pCounterName });
		}
		catch (Exception pExc)
		{
			throw logAndCreateServiceException(pExc);
		}
	}

	public boolean deleteCounterByName(String pCounterName) throws LicenseServiceException
	{
		try
		{
			// The Boolean reply is unboxed, so a null or non-Boolean reply also ends up as a
			// service exception through the catch.
			return (Boolean) getSession().getCommunicationHandler().invokeRemoteMethod(LicenseServiceMapping.DELETE_COUNTER_BY_NAME,
					new Object[]
			{ getSession().getSessionID(), pCounterName });
		}
		catch (Exception pExc)
		{
			throw logAndCreateServiceException(pExc);
		}
	}

	public int deleteCounterByLikeName(String pLikeName) throws LicenseServiceException
	{
		try
		{
			// The pattern is sent as given, and the Integer reply is unboxed to the int result,
			// with the same null and type failures as the other counter calls.
			return (Integer) getSession().getCommunicationHandler().invokeRemoteMethod(LicenseServiceMapping.DELETE_COUNTER_BY_LIKE_NAME,
					new Object[]
			{ getSession().getSessionID(), pLikeName });
		}
		catch (Exception pExc)
		{
			throw logAndCreateServiceException(pExc);
		}
	}

	/**
	 * The client LicenseCounter is converted to the com.sytavia.sedna.base.license.LicenseCounter type
	 * before it is sent. The four counter methods below do the same.
	 */
	public long getNextLicenseCounterValue(LicenseCounter pLicenseCounter, long pStartValue, long pIncrement)
	{
		try
		{
			// The converted counter sits between the session ID and the start value and increment,
			// in the order the mapping expects.
			return (Long) getSession().getCommunicationHandler().invokeRemoteMethod(LicenseServiceMapping.GET_NEXT_LICENSE_COUNTER_VALUE,
					new Object[]
			{ getSession().getSessionID(), SEDNAUtilsImpl.safeValueOf(com.sytavia.sedna.base.license.LicenseCounter.class, pLicenseCounter), pStartValue, pIncrement });
		}
		catch (Exception pExc)
		{
			throw logAndCreateServiceException(pExc);
		}
	}

	public long getLicenseCounterValue(LicenseCounter pLicenseCounter, int pYear)
	{
		try
		{
			// The year follows the converted counter as the third argument.
			return (Long) getSession().getCommunicationHandler().invokeRemoteMethod(LicenseServiceMapping.GET_LICENSE_COUNTER_VALUE,
					new Object[]
			{ getSession().getSessionID(), SEDNAUtilsImpl.safeValueOf(com.sytavia.sedna.base.license.LicenseCounter.class, pLicenseCounter), pYear });
		}
		catch (Exception pExc)
		{
			throw logAndCreateServiceException(pExc);
		}
	}

	public long getLicenseCounterValueForCurrentYear(LicenseCounter pLicenseCounter)
	{
		try
		{
			// Unlike getLicenseCounterValue, no year argument is sent.
			return (Long) getSession().getCommunicationHandler().invokeRemoteMethod(LicenseServiceMapping.GET_LICENSE_COUNTER_VALUE_FOR_CURRENT_YEAR,
					new Object[]
			{ getSession().getSessionID(), SEDNAUtilsImpl.safeValueOf(com.sytavia.sedna.base.license.LicenseCounter.class, pLicenseCounter) });
		}
		catch (Exception pExc)
		{
			throw logAndCreateServiceException(pExc);
		}
	}

	public boolean deleteLicenseCounterByYear(LicenseCounter pLicenseCounter, int pYear)
	{
		try
		{
			return (Boolean) getSession().getCommunicationHandler().invokeRemoteMethod(LicenseServiceMapping.DELETE_LICENSE_COUNTER_BY_YEAR,
					new Object[]
			{ getSession().getSessionID(), SEDNAUtilsImpl.safeValueOf(com.sytavia.sedna.base.license.LicenseCounter.class, pLicenseCounter), pYear });
		}
		catch (Exception pExc)
		{
			throw logAndCreateServiceException(pExc);
		}
	}

	public int deleteLicenseCounter(LicenseCounter pLicenseCounter)
	{
		try
		{
			return (Integer) getSession().getCommunicationHandler().invokeRemoteMethod(LicenseServiceMapping.DELETE_LICENSE_COUNTER,
					new Object[]
			{ getSession().getSessionID(), SEDNAUtilsImpl.safeValueOf(com.sytavia.sedna.base.license.LicenseCounter.class, pLicenseCounter) });
		}
		catch (Exception pExc)
		{
			throw logAndCreateServiceException(pExc);
		}
	}

	/* (non-Javadoc)
	 * @see com.sytavia.sedna.clientimpl.services.SEDNAService#getLogger()
	 */
	@Override
	protected Log getLogger()
	{
		// Supplies the parent with this class's static logger.
		return logger;
	}
}
