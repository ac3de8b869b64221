/*
 * Wraps a PartitionData transfer object as a session-bound Partition. Getters read straight from
 * the DTO, and setters write into it and mark the object dirty. save() sends the object to the
 * storage management service, and the DTO that comes back replaces the local one. The content
 * repository is looked up by its stored id on each call rather than held as a reference, and size
 * statistics come from named additional properties of the DTO.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.exception.InvalidSessionException;
import com.sytavia.sedna.client.exception.LazyInitializationFailedException;
import com.sytavia.sedna.client.exception.ObjectStorageFailedException;
import com.sytavia.sedna.client.exception.ServiceException;
import com.sytavia.sedna.client.model.ContentRepository;
import com.sytavia.sedna.client.model.Partition;
import com.sytavia.sedna.client.model.PartitionStatus;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.clientimpl.messages.ErrorMessages;
import com.sytavia.sedna.clientimpl.util.SEDNAUtilsImpl;
import com.sytavia.sedna.services.transfer.xf.types.PartitionData;

import de.sytavia.doxis4.commons.utils.CommonUtils;

import java.util.Date;

public class PartitionImpl extends IdentifiableObjectImpl<PartitionData> implements Partition
{
	private static final long				serialVersionUID	= 561894364323980470L;

	/**
	 * Constructor
	 * @param inSession the session
	 * @param inDto a DTO
	 */
	PartitionImpl(final SEDNASessionBean inSession, PartitionData inDto)
	{
		super(inSession, inDto);
	}

	@Override
	public ContentRepository getContentRepository() throws InvalidSessionException
	{
		// Runs outside the try block, so whatever it throws is not turned into
		// LazyInitializationFailedException.
		checkSessionValidity();

		try
		{
			// The repository is resolved from the stored id on every call. A ServiceException from
			// the lookup is rethrown below as LazyInitializationFailedException with the original
			// message and cause.
			return SEDNAUtilsImpl.findContentRepository(getSEDNASession(), getContentRepositoryId());
		}
		catch (ServiceException e)
		{
			throw new LazyInitializationFailedException(e.getMessage(), e);
		}
	}

	@Override
	public String getContentRepositoryId()
	{
		return dto.getContentRepositoryId();
	}

	public Date getEndDate()
	{
		return dto.getEndDate();
	}

	@Override
	public int getNumber()
	{
		return dto.getNumber();
	}


	public PartitionStatus getPartitionStatus()
	{
		return CommonUtils.safeValueOf(PartitionStatus.class, dto.getPartitionStatus());
	}

	public Date getStartDate()
	{
		return dto.getStartDate();
	}


	@Override
	public void save() throws ObjectStorageFailedException, InvalidSessionException
	{
		checkSessionValidity();
		try
		{
			// No SEDNA id yet means the partition has never been stored, so it is created;
			// otherwise it is updated. In both cases the returned object's DTO replaces this one,
			// so values set by the service become visible here.
			if (getSednaId() == null)
			{
				dto = ((PartitionImpl) getSEDNASession().getStorageManagementService().createPartition(this)).getDTO();
			}
			else
			{
				dto = ((PartitionImpl) getSEDNASession().getStorageManagementService().updatePartition(this)).getDTO();
			}
		}
		catch (Exception e)
		{
			throw new ObjectStorageFailedException(e.getMessage(), e);
		}

	}

	public void setEndDate(Date inEndDate)
	{
		dto.setEndDate(inEndDate);
		setDirtyFlag(dto);
	}

	public void setPartitionStatus(PartitionStatus inPartitionStatus)
	{
		// A null status throws NullPointerException from name() before the DTO is touched.
		dto.setPartitionStatus(inPartitionStatus.name());
		setDirtyFlag(dto);
	}

	@Override
	public String toString()
	{
		return getStartDate() + ErrorMessages.getString("Model.StartDateToEndDate") + getEndDate();
	}

	public long getSizeSumBlob()
	{
		// Passes 0 as the default value, and the Long result is unboxed to the primitive return
		// type.
		return dto.getAdditionalPropertySingleValue("size_sum_blob", Long.class, Long.valueOf(0));
	}

	public Date getSizeLastCalcTimestamp()
	{
		return dto.getAdditionalPropertyOldSednaTimestamp("size_last_calc_timestamp");
	}
	
	public String getSizeHash()
	{
		return dto.getAdditionalPropertySingleValue("size_hash", String.class, null);
	}
}
