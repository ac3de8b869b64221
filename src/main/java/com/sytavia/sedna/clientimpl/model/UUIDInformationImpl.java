package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.model.UUIDInformation;
import com.sytavia.sedna.services.transfer.xf.types.UUIDInformationData;

import java.util.Date;

/**
 * Implementation of {@link UUIDInformation} which is based on a transfer object {@link UUIDInformationData}
 * 
 */
public class UUIDInformationImpl implements UUIDInformation
{
	/**
	 * transfer object for delegation
	 */
	final UUIDInformationData dto;

	/**
	 * Constructor
	 * 
	 * @param dto
	 *            transfer object for delegation
	 */
	public UUIDInformationImpl(UUIDInformationData dto)
	{
		// The transfer object is stored without a null check. If it is null, every getter throws
		// NullPointerException on first use.
		this.dto = dto;
	}



	@Override
	public String getUUID()
	{
		return dto.getUuid();
	}


	@Override
	public String getNameSpaceUUID()
	{
		return dto.getNamespace();
	}


	@Override
	public String getName()
	{
		return dto.getName();
	}

	

	@Override
	public String getMetaType() {
		return dto.getMetaType();
	}



	@Override
	public Date getModificationDate() {
		return this.dto.getModificationDate();
	}



	@Override
	public String getContentRepositoryId() {
		return this.dto.getContentrepositoryId();
	}



	


	@Override
	public String toString()
	{
		// Prints only the namespace, name, modification date and repository id. The UUID itself
		// and the meta type are not printed.
		return String.format("UUIDInformation:%s,%s,%s,%s", getNameSpaceUUID(), getName(), getModificationDate(), getContentRepositoryId());
	}



}
