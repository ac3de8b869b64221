/*
 * Requires a StorageLocatorImpl to have both dataStoreId and locator, neither null, empty nor
 * whitespace-only.
 */
package com.sytavia.sedna.clientimpl.model.validation;

import com.sytavia.sedna.clientimpl.model.StorageLocatorImpl;

import org.springframework.validation.Errors;
import org.springframework.validation.ValidationUtils;
import org.springframework.validation.Validator;

public class StorageLocatorValidator implements Validator
{
	@Override
	public boolean supports(Class clazz)
	{
		// Needs an exact class match, so subclasses are not supported.
		return StorageLocatorImpl.class.equals(clazz);
	}

	@Override
	public void validate(Object obj, Errors errors)
	{
		// The properties are read by name through Errors, and both checks run, so both missing
		// fields are reported.
		ValidationUtils.rejectIfEmptyOrWhitespace(errors, "dataStoreId", "dataStoreId.empty");
		ValidationUtils.rejectIfEmptyOrWhitespace(errors, "locator", "locator.empty");
	}
}
