/*
 * Gives read-only access to a ReferencingDynamicGroupData DTO. The referenced object id is
 * returned as stored, and the reference type is converted to the client enum; this class defines
 * no setters and no save.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.model.ReferencingDynamicGroup;
import com.sytavia.sedna.client.model.ReferencingDynamicGroupType;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.services.transfer.xf.types.ReferencingDynamicGroupData;

import de.sytavia.doxis4.commons.utils.CommonUtils;

/**
 * Organization model implementation of a referencing dynamic group
 */
public class ReferencingDynamicGroupImpl extends OrganizationalElementImpl<ReferencingDynamicGroupData> implements ReferencingDynamicGroup
{
	/**
	 * Constructor
	 * @param inSession the session
	 * @param inDto a DTO
	 */
	ReferencingDynamicGroupImpl(final SEDNASessionBean inSession, final ReferencingDynamicGroupData inDto)
	{
		super(inSession, inDto);
	}

	public String getReferencedObjectId()
	{
		return dto.getReferencedObjectId();
	}

	public ReferencingDynamicGroupType getReferenceType()
	{
		// The DTO's reference type is mapped to the client ReferencingDynamicGroupType through
		// CommonUtils.safeValueOf.
		return CommonUtils.safeValueOf(ReferencingDynamicGroupType.class, dto.getReferenceType());
	}

}
