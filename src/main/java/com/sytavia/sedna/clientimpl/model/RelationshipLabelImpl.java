/*
 * Wraps a RelationshipLabelData transfer object, passing the property number and label straight
 * through and converting the label type between the client RelationshipLabelType and the base
 * relationship enum with CommonUtils.safeValueOf. The setters write the DTO unconditionally, with
 * no change check and no dirty flag.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.model.RelationshipLabel;
import com.sytavia.sedna.client.model.RelationshipLabelType;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.services.transfer.xf.types.RelationshipLabelData;

import de.sytavia.doxis4.commons.utils.CommonUtils;

/**
 * The implementation of {@link RelationshipLabel} interface
 *
 */
public class RelationshipLabelImpl extends SednaObjectImpl<RelationshipLabelData> implements RelationshipLabel
{
	private static final long serialVersionUID = -1097099864487234629L;

	/**
	 * This constructor is package-private, so instances can be created only from classes in this
	 * package.
	 */
	RelationshipLabelImpl(SEDNASessionBean ssb, RelationshipLabelData dto)
	{
		super(ssb, dto);
	}

	@Override
	public int getPropertyNumber()
	{
		return dto.getPropertyNumber();
	}

	@Override
	public void setPropertyNumber(int propertyNumber )
	{
		dto.setPropertyNumber(propertyNumber);
	}

	@Override
	public String getPropertyLabel()
	{
		return dto.getPropertyLabel();
	}

	@Override
	public void setPropertyLabel(String propertyLabel)
	{
		dto.setPropertyLabel(propertyLabel);
	}

	@Override
	public RelationshipLabelType getRelationshipLabelType()
	{
		return CommonUtils.safeValueOf(RelationshipLabelType.class, dto.getRelationshipLabelType());
	}

	@Override
	public void setRelationshipLabelType(RelationshipLabelType relationshipLabelType)
	{
		dto.setRelationshipLabelType(CommonUtils.safeValueOf(com.sytavia.sedna.base.relationship.RelationshipLabelType.class,relationshipLabelType));
	}
}
