/*
 * Read-only client view of one validation target. Every getter returns the DTO's value, and only
 * the target type is converted, from the stored value to the ValidationTargetType enum.
 */
package com.sytavia.sedna.clientimpl.model.workflow;

import com.sytavia.sedna.client.model.workflow.ValidationTarget;
import com.sytavia.sedna.client.model.workflow.ValidationTargetType;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.clientimpl.model.SednaObjectImpl;
import com.sytavia.sedna.services.transfer.xf.types.ValidationTargetData;

import de.sytavia.doxis4.commons.utils.CommonUtils;

public class ValidationTargetImpl extends SednaObjectImpl<ValidationTargetData> implements ValidationTarget
{

	protected ValidationTargetImpl(SEDNASessionBean session, ValidationTargetData dto)
	{
		super(session, dto);
	}

	@Override
	public String getTargetId()
	{
		return dto.getTargetId();
	}

	@Override
	public String getTargetName()
	{
		return dto.getTargetName();
	}

	@Override
	public ValidationTargetType getTargetType()
	{
		// CommonUtils.safeValueOf maps the stored type value onto the client enum, so callers
		// never see the raw transfer value.
		return CommonUtils.safeValueOf(ValidationTargetType.class, dto.getTargetType());
	}

	@Override
	public String getValidationTargetTypeName()
	{
		return dto.getValidationTargetTypeName();
	}

	@Override
	public String getString1()
	{
		return dto.getString1();
	}

	@Override
	public String getPropertyName()
	{
		return dto.getPropertyName();
	}
}
