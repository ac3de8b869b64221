/*
 * Extends the relationship element wrapper with a non-schema meta type and object reference,
 * stored in the DTO's external meta type and external reference fields. The getters return null
 * when the DTO or the value is absent, and the setters write the DTO directly.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.model.NonSchemaMetaType;
import com.sytavia.sedna.client.model.RelationshipTargetElement;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.services.transfer.xf.types.RelationshipTargetElementData;

import de.sytavia.doxis4.commons.utils.CommonUtils;

public class RelationshipTargetElementImpl extends RelationshipElementImpl<RelationshipTargetElementData> implements RelationshipTargetElement
{
	private static final long serialVersionUID = -4646392416937666791L;
	public RelationshipTargetElementImpl(SEDNASessionBean ssb, RelationshipTargetElementData dto)
	{
		super(ssb, dto);
	}

	@Override
	public NonSchemaMetaType getNonSchemaMetaType()
	{
		if (dto != null)
		{
			com.sytavia.sedna.base.relationship.NonSchemaMetaType metaType = dto.getExternalMetaType();
			if (metaType != null)
			{
				// The base enum is mapped by constant name; Enum.valueOf throws
				// IllegalArgumentException if the client NonSchemaMetaType has no constant with
				// that name.
				return NonSchemaMetaType.valueOf(metaType.toString());
			}
		}
		return null;
	}

	@Override
	public void setNonSchemaMetaType(NonSchemaMetaType nonSchemaMetaType)
	{
		// The reverse direction goes through CommonUtils.safeValueOf rather than a name lookup.
		dto.setExternalMetaType(CommonUtils.safeValueOf(
				com.sytavia.sedna.base.relationship.NonSchemaMetaType.class, nonSchemaMetaType));
	}

	@Override
	public String getNonSchemaObjectReference()
	{
		if (dto != null)
		{
			return dto.getExternalReference();
		}
		return null;
	}

	@Override
	public void setNonSchemaObjectReference(String nonSchemaObjectReference)
	{
		dto.setExternalReference(nonSchemaObjectReference);
	}
}
