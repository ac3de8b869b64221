/*
 * Requires a RepresentationImpl to have a non-empty metaType and a mimeType that is not blank.
 */
package com.sytavia.sedna.clientimpl.model.validation;

import com.sytavia.sedna.clientimpl.model.RepresentationImpl;

import org.springframework.validation.Errors;
import org.springframework.validation.ValidationUtils;
import org.springframework.validation.Validator;

public class RepresentationValidator implements Validator
{
	@Override
	public boolean supports(Class clazz)
	{
		// Needs an exact class match, so subclasses are not supported.
		return RepresentationImpl.class.equals(clazz);
	}

	@Override
	public void validate(Object obj, Errors e)
	{
		// Whitespace alone passes for metaType but not for mimeType.
		ValidationUtils.rejectIfEmpty(e, "metaType", "metaType.empty");
		ValidationUtils.rejectIfEmptyOrWhitespace(e, "mimeType", "mimeType.empty");
	}
}
