/*
 * Client wrapper for a freezable compound entity. At construction it wraps the compound entity
 * data in a CompoundEntityImpl and each unprocessed freeze error in a FreezeErrorInfoImpl. The
 * getters then return those cached objects.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.model.CompoundEntity;
import com.sytavia.sedna.client.model.FreezableCompoundEntity;
import com.sytavia.sedna.client.model.FreezeErrorInfo;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.services.transfer.xf.types.FreezableCompoundEntityData;
import com.sytavia.sedna.services.transfer.xf.types.FreezeErrorInfoData;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

public class FreezableCompoundEntityImpl extends SednaObjectImpl<FreezableCompoundEntityData>
	implements FreezableCompoundEntity
{
	private static final long serialVersionUID = 7184012958537032942L;
	
	private CompoundEntity compoundEntity;
	private List<FreezeErrorInfo> unprocessedInformationObjects;

	protected FreezableCompoundEntityImpl(SEDNASessionBean session, FreezableCompoundEntityData dto)
	{
		super(session, dto);
		initialize();
	}
	
	private void initialize()
	{
		// The third constructor argument is passed as null.
		compoundEntity = new CompoundEntityImpl<>(getSEDNASession(), dto.getCompoundEntityData(), null);
		unprocessedInformationObjects = new ArrayList<>();
		// isNotEmpty covers both a null and an empty error list from the transfer object; in
		// either case the list stays empty rather than null.
		if(CollectionUtils.isNotEmpty(dto.getUnprocessedInformationObjects()))
		{
			for(FreezeErrorInfoData errorData : dto.getUnprocessedInformationObjects())
			{
				// Errors keep the order in which the transfer object lists them.
				unprocessedInformationObjects.add(new FreezeErrorInfoImpl(getSEDNASession(), errorData));
			}
		}
	}

	@Override
	public CompoundEntity getCompoundEntity()
	{
		return compoundEntity;
	}

	@Override
	public List<FreezeErrorInfo> getUnprocessedInformationObjects()
	{
		// Returns the internal ArrayList itself, so changes made by a caller are visible to this
		// object.
		return unprocessedInformationObjects;
	}

}
