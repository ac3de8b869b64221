/*
 * Describes one object that a freeze could not process. The error message, stack trace and code
 * are read straight from the transfer object on each call. The reference to the affected
 * information object is wrapped once in the constructor. The schema meta type is exposed only when
 * the server reports version 3.4 or newer.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.model.FreezeErrorInfo;
import com.sytavia.sedna.client.model.SchemaMetaType;
import com.sytavia.sedna.client.model.VersionedInformationObjectReference;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.services.transfer.xf.types.FreezeErrorInfoData;

/**
 * 
 * 
 * {@link SednaObject} Implementation of the {@link FreezeErrorInfo} to handle freeze errors.
 * 
 *
 */
public class FreezeErrorInfoImpl extends SednaObjectImpl<FreezeErrorInfoData> implements FreezeErrorInfo
{

	private static final long serialVersionUID = 876885226971254423L;
	private VersionedInformationObjectReference informationObjectReference;

	protected FreezeErrorInfoImpl(SEDNASessionBean session, FreezeErrorInfoData dto)
	{
		super(session, dto);
		// Wrapped eagerly, so getInformationObjectReference returns the same instance on every
		// call.
		this.informationObjectReference = new VersionedInformationObjectReferenceImpl<>(getSEDNASession(),
				dto.getInformationObjectReference());
	}

	@Override
	public String getErrorMessage()
	{
		return dto.getErrorMessage();
	}

	@Override
	public String getStacktrace()
	{
		return dto.getStacktrace();
	}

	@Override
	public String getErrorCode()
	{
		return dto.getErrorCode();
	}

	@Override
	public VersionedInformationObjectReference getInformationObjectReference()
	{
		return informationObjectReference;
	}
	
	@Override
	public SchemaMetaType getSchemaMetaType()
	{
		// Returns null when the server is older than 3.4 or no meta type is set. Otherwise the
		// transfer value is mapped to the client enum by its name, so both must share constant
		// names or valueOf throws IllegalArgumentException.
		if (getSEDNASession().isServerVersionGreaterOrEqual_3_4() && dto != null && dto.getSchemaMetaType() != null)
		{
			return SchemaMetaType.valueOf(dto.getSchemaMetaType().toString());
		}
		else
		{
			return null;
		}
	}
}
