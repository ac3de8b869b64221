/*
 * Exposes an organisational role held in RoleData. It adds a role meta type and a
 * distribution-list resolution, which is kept in the DTO's additional property bag under a fixed
 * key. save creates or updates the role through the orga management service, and then calls
 * updateCollections on the superclass.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.exception.InvalidSessionException;
import com.sytavia.sedna.client.exception.ObjectStorageFailedException;
import com.sytavia.sedna.client.model.OrganizationalElementResolution;
import com.sytavia.sedna.client.model.Role;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.services.transfer.xf.types.AttributeData;
import com.sytavia.sedna.services.transfer.xf.types.RoleData;

import de.sytavia.doxis4.commons.utils.CommonUtils;

import org.apache.commons.lang3.StringUtils;

public class RoleImpl extends OrganizationalElementImpl<RoleData> implements
		Role
{
	private static final long serialVersionUID = 8078437517355089021L;
	private static final String ROLE_DISTRIBUTIONLIST_RESOLUTION_UID = "00000004-0002-9000-0000-000000000204";

	RoleImpl(final SEDNASessionBean session, final RoleData data)
	{
		super(session, data);
	}

	public String getRoleMetaType()
	{
		return dto.getRoleMetaType();
	}

	@Override
	public void save() throws ObjectStorageFailedException,
			InvalidSessionException
	{
		checkSessionValidity();
		try
		{
			if (getSednaId() == null)
			{
				dto = ((RoleImpl) getSEDNASession().getOrgaManagementService()
						.createRole(this))
						.getDTO();
			}
			else
			{
				dto = ((RoleImpl) getSEDNASession().getOrgaManagementService()
						.updateRole(this))
						.getDTO();
			}
			// Runs after the DTO has been replaced and inside the try, so a failure here is also
			// wrapped as ObjectStorageFailedException.
			super.updateCollections();
		}
		catch (Exception e)
		{
			throw new ObjectStorageFailedException(e.getMessage(), e);
		}
	}

	public void setRoleMetaType(final String metatype)
	{
		dto.setRoleMetaType(metatype);

		setDirtyFlag(dto);
	}

	public OrganizationalElementResolution getDistributionListResolution()
	{
		final AttributeData attributeData = dto.getAdditionalPropertyFromBag(
				ROLE_DISTRIBUTIONLIST_RESOLUTION_UID);

		// Only the first value counts. A missing entry, an empty value array or a blank first
		// value gives null, so the values {" ", "X"} also give null.
		if (null != attributeData && 0 != attributeData.getValues().length
				&& !StringUtils.isBlank(attributeData.getValues()[0]))
		{
			return CommonUtils.safeValueOf(OrganizationalElementResolution.class, attributeData.getValues()[0]);
		}

		return null;
	}

	public void setDistributionListResolution(
			final OrganizationalElementResolution resolution)
	{
		// A null resolution stores a null value under the key, which the getter reads back as
		// null. Otherwise the enum constant's name is stored, which the getter converts back.
		dto.setAdditionalPropertyWithNullValues(
				ROLE_DISTRIBUTIONLIST_RESOLUTION_UID,
				null != resolution ? resolution.name() : null,
				null);

		setDirtyFlag(dto);
	}

	@Override
	public String toString()
	{
		return this.getName();
	}
}
