/*
 * Read-only client view of an organisational element's short info, reading display name, id, name
 * and subtype from getDTO() on every call. The subtype string is converted to OrgaElementType with
 * CommonUtils.safeValueOf.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.model.OrgaElementInfo;
import com.sytavia.sedna.client.model.OrgaElementType;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.services.transfer.xf.types.OrganisationalElementShortInfoData;

import de.sytavia.doxis4.commons.utils.CommonUtils;

public class OrgaElementInfoImpl extends SednaObjectImpl<OrganisationalElementShortInfoData> implements OrgaElementInfo
{
	private static final long serialVersionUID = -2010241420579310838L;

	OrgaElementInfoImpl(SEDNASessionBean session, OrganisationalElementShortInfoData dto)
	{
		super(session, dto);
	}

	@Override
	public String getDisplayName()
	{
		return getDTO().getDisplayName();
	}

	@Override
	public String getSednaId()
	{
		// The client Sedna id is the data object's plain id field.
		return getDTO().getId();
	}

	@Override
	public String getName()
	{
		return getDTO().getName();
	}

	public OrgaElementType getSubtype()
	{
		return CommonUtils.safeValueOf(OrgaElementType.class, getDTO().getSubtype());
	}

	@Override
	public String toString()
	{
		// toString returns whatever getName returns, null included.
		return getName();
	}

}
