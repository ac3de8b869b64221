/*
 * Presents a retrieval profile, stored as RetrievalProfileData, with a cache server and up to
 * three storage system locations. Getters read the DTO through getDTO(), and setters write it and
 * mark it dirty. save stores the profile through the storage management service, creating it when
 * no SEDNA id exists yet and updating it otherwise.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.exception.InvalidSessionException;
import com.sytavia.sedna.client.exception.ObjectStorageFailedException;
import com.sytavia.sedna.client.model.RetrievalProfile;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.services.transfer.xf.types.RetrievalProfileData;

public class RetrievalProfileImpl extends AccessProfileImpl<RetrievalProfileData>
		implements RetrievalProfile
{
	private static final long serialVersionUID = -6269444213356591516L;

	/**
	 * Package-private, so instances are constructed only from within this package.
	 */
	RetrievalProfileImpl(final SEDNASessionBean session,
			final RetrievalProfileData nameableData)
	{
		super(session, nameableData);
	}

	@Override
	public String getCacheServer()
	{
		return getDTO().getCacheServer();
	}

	@Override
	public String getFirstStorageSystemLocation()
	{
		return getDTO().getFirstStorageSystemLocation();
	}

	@Override
	public String getSecondStorageSystemLocation()
	{
		return getDTO().getSecondStorageSystemLocation();
	}

	@Override
	public String getThirdStorageSystemLocation()
	{
		return getDTO().getThirdStorageSystemLocation();
	}
	

	@Override
	public void save() throws ObjectStorageFailedException,
			InvalidSessionException
	{
		// Called before the try, so a session failure is thrown unwrapped.
		checkSessionValidity();
		try
		{
			if (getSednaId() == null)
			{
				dto = ((RetrievalProfileImpl) getSEDNASession()
						.getStorageManagementService()
						.createRetrievalProfile(this))
						.getDTO();
			}
			else
			{
				// Whichever branch runs, the DTO of the returned object replaces this one's. Any
				// exception in the try, a failed cast included, becomes an
				// ObjectStorageFailedException that keeps the original cause, and dto is left
				// unchanged.
				dto = ((RetrievalProfileImpl) getSEDNASession()
						.getStorageManagementService()
						.updateRetrievalProfile(this))
						.getDTO();
			}
		}
		catch (Exception e)
		{
			throw new ObjectStorageFailedException(e.getMessage(), e);
		}
	}

	public void setCacheServer(final String cacheServer)
	{
		getDTO().setCacheServer(cacheServer);

		setDirtyFlag(dto);		
	}

	public void setFirstStorageSystemLocation(
			final String firstStorageSystemLocation)
	{
		getDTO().setFirstStorageSystemLocation(firstStorageSystemLocation);
		
		setDirtyFlag(dto);
	}

	public void setSecondStorageSystemLocation(
			final String secondStorageSystemLocation)
	{
		getDTO().setSecondStorageSystemLocation(secondStorageSystemLocation);
		
		setDirtyFlag(dto);
	}

	public void setThirdStorageSystemLocation(
			final String thirdStorageSystemLocation)
	{
		getDTO().setThirdStorageSystemLocation(thirdStorageSystemLocation);
		
		setDirtyFlag(dto);
	}
}
