/*
 * Read-only client view of one validation result: the error message, stack trace and error code
 * come straight from the DTO, and each target DTO is wrapped once, when the object is built, in a
 * ValidationTargetImpl sharing the same session.
 */
package com.sytavia.sedna.clientimpl.model.workflow;

import com.sytavia.sedna.client.model.workflow.ValidationResult;
import com.sytavia.sedna.client.model.workflow.ValidationTarget;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.clientimpl.model.SednaObjectImpl;
import com.sytavia.sedna.services.transfer.xf.types.ValidationResultData;
import com.sytavia.sedna.services.transfer.xf.types.ValidationTargetData;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

public class ValidationResultImpl extends SednaObjectImpl<ValidationResultData> implements ValidationResult
{
	private List<ValidationTarget> validationTargets;

	protected ValidationResultImpl(SEDNASessionBean session, ValidationResultData dto)
	{
		super(session, dto);
		// The target list is created only when the DTO has at least one target. With a null or
		// empty array the field stays null, so getValidationTargets returns null rather than an
		// empty list.
		if (CollectionUtils.isNotEmpty(dto.getValidationTargets()))
		{
			validationTargets = new ArrayList<>();
			for (ValidationTargetData validationTarget : dto.getValidationTargets())
			{
				validationTargets.add(new ValidationTargetImpl(session, validationTarget));
			}
		}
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
	public List<ValidationTarget> getValidationTargets()
	{
		// Returns the list built in the constructor, or null when the DTO had no targets.
		return validationTargets;
	}
}
