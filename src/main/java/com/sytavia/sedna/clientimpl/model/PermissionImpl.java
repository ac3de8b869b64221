/*
 * Wraps a PermissionData DTO as a session-bound Permission. The description and label setters
 * update the DTO and mark the object dirty, while the create and internal flags are only read
 * here. save() hands the object to the security management service and adopts the DTO it returns.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.exception.InvalidSessionException;
import com.sytavia.sedna.client.exception.ObjectStorageFailedException;
import com.sytavia.sedna.client.model.Permission;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.services.transfer.xf.types.PermissionData;

public class PermissionImpl extends NameableObjectImpl<PermissionData> implements Permission
{
	private static final long	serialVersionUID	= -2260357275418742576L;

	/**
	 * Constructor
	 * @param inSession the session
	 * @param inDto a DTO
	 */
	PermissionImpl(SEDNASessionBean inSession, PermissionData inDto)
	{
		super(inSession, inDto);
	}


	@Override
	public String getDescription()
	{
		return dto.getDescription();
	}

	@Override
	public String getLabel()
	{
		return dto.getLabel();
	}

	public boolean isCreatePermission()
	{
		return dto.isCreatePermission();
	}

	public boolean isInternal()
	{
		return dto.isInternal();
	}

	@Override
	public void save() throws ObjectStorageFailedException, InvalidSessionException
	{
		checkSessionValidity();

		try
		{
			// A missing SEDNA id selects createPermission, otherwise updatePermission. The result
			// is cast back to PermissionImpl so its DTO can replace this one.
			if (getSednaId() == null)
			{
				dto = ((PermissionImpl) getSEDNASession().getSecurityManagementService().createPermission(this)).getDTO();
			}
			else
			{
				dto = ((PermissionImpl) getSEDNASession().getSecurityManagementService().updatePermission(this)).getDTO();
			}
		}
		catch (Exception e)
		{
			throw new ObjectStorageFailedException(e.getMessage(), e);
		}
	}

	public void setDescription(String inDescription)
	{
		dto.setDescription(inDescription);
		setDirtyFlag(dto);
	}

	@Override
	public void setLabel(String inLabel)
	{
		dto.setLabel(inLabel);
		setDirtyFlag(dto);
	}

	@Override
	public String toString()
	{
		return getName();
	}

}
