/*
 * Client model of a group. Meta type, manager id and distribution-list resolution are read from
 * and written to the GroupData, and each setter marks it dirty. getManager turns the manager id
 * into a User with a fresh service lookup on every call. save() creates or updates the group
 * through the organization management service, swaps in the returned data, and then calls
 * updateCollections.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.exception.InvalidSessionException;
import com.sytavia.sedna.client.exception.LazyInitializationFailedException;
import com.sytavia.sedna.client.exception.ObjectStorageFailedException;
import com.sytavia.sedna.client.exception.ServiceException;
import com.sytavia.sedna.client.model.Group;
import com.sytavia.sedna.client.model.GroupMetaType;
import com.sytavia.sedna.client.model.OrganizationalElementResolution;
import com.sytavia.sedna.client.model.User;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.services.transfer.xf.types.AttributeData;
import com.sytavia.sedna.services.transfer.xf.types.GroupData;

import de.sytavia.doxis4.commons.utils.CommonUtils;

import org.apache.commons.lang3.StringUtils;

/**
 * Implementation of a client groups to give information about a group.
 * 
 *
 */
public class GroupImpl extends OrganizationalElementImpl<GroupData> implements Group
{

	private static final long serialVersionUID = 4081821728373668887L;
	
	GroupImpl(final SEDNASessionBean session, final GroupData data)
	{
		super(session, data);
	}

	@Override
	public GroupMetaType getGroupMetaType()
	{		
		// The meta type is held as a string and converted by name through CommonUtils.safeValueOf.
		return CommonUtils.safeValueOf(GroupMetaType.class, dto.getMetaType());
	}
	
	@Override
	public User getManager() throws InvalidSessionException
	{
		User user = null;
		// The session is checked even when no manager id is set, so an invalid session throws
		// before the null shortcut.
		checkSessionValidity();
		try
		{
			// Without a manager id, null is returned and the server is not asked.
			if (getManagerId() != null)
			{
				user = getSEDNASession().getOrgaService().findUser(getManagerId());
			}
		}
		catch (ServiceException e)
		{
			// A failed lookup is rethrown as LazyInitializationFailedException with the same
			// message.
			throw new LazyInitializationFailedException(e.getMessage(), e);
		}
		return user;
	}
	
	@Override
	public String getManagerId()
	{
		return dto.getManagerId();
	}
	
	@Override
	public void save() throws ObjectStorageFailedException, InvalidSessionException
	{
		checkSessionValidity();
		try
		{
			// A null SEDNA id means the group has not been stored yet, so it is created rather
			// than updated.
			if( this.getSednaId() == null )
			{
				this.dto = ( (GroupImpl) this.getSEDNASession().getOrgaManagementService().createGroup( this ) ).getDTO();
			}
			else
			{
				this.dto = ( (GroupImpl) this.getSEDNASession().getOrgaManagementService().updateGroup( this ) ).getDTO();
			}
			// Runs after dto has been replaced, so it works on the data the service returned. A
			// failure here also becomes ObjectStorageFailedException.
			super.updateCollections();
		}
		catch( Exception e )
		{
			throw new ObjectStorageFailedException( e.getMessage(), e );
		}

	}

	@Override
	public void setGroupMetaType(GroupMetaType metatype)
	{
		// A null metatype throws NullPointerException here, before the data is changed.
		dto.setMetaType(metatype.name());
		setDirtyFlag(dto);
	}
	
	@Override
	public void setManagerId(String managerID)
	{
		dto.setManagerId(managerID);
		setDirtyFlag(dto);
	}

	@Override
	public OrganizationalElementResolution getDistributionListResolution()
	{
		AttributeData attributeData = dto.getAdditionalPropertyFromBag(
				"00000004-0002-9000-0000-000000000204");
		// Returns null when the property is absent, has no values, or its first value is blank.
		// Only the first value is used.
		if (null == attributeData || attributeData.getValues().length == 0 || StringUtils.isBlank(attributeData.getValues()[0]))
		{
			return null;
		}
		return CommonUtils.safeValueOf(OrganizationalElementResolution.class, attributeData.getValues()[0]);
	}

	@Override
	public void setDistributionListResolution(OrganizationalElementResolution resolution)
	{
		// Stored under the same fixed key that the getter reads. A null resolution is written as a
		// null value rather than a name.
		dto.setAdditionalPropertyWithNullValues("00000004-0002-9000-0000-000000000204",
				null != resolution ? resolution.name() : null, null);
		setDirtyFlag(dto);
	}
	
	@Override
	public String toString()
	{
		return getName();
	}
}
