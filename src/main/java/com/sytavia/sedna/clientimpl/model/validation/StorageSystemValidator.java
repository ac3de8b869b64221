/*
 * Checks a StorageSystemImpl under Spring's Validator contract: namespace id, name, url, location
 * and version must each contain non-whitespace text. Every check runs, so one call can record up
 * to five field errors, each coded '<field>.empty'.
 */
package com.sytavia.sedna.clientimpl.model.validation;

import com.sytavia.sedna.clientimpl.model.StorageSystemImpl;

import org.springframework.validation.Errors;
import org.springframework.validation.ValidationUtils;
import org.springframework.validation.Validator;

public class StorageSystemValidator implements Validator {

	@Override
	public boolean supports(Class clazz) {
		// This is an exact class match, so a subclass of StorageSystemImpl is reported as
		// unsupported.
		return StorageSystemImpl.class.equals(clazz);
	}

	@Override
	public void validate(Object object, Errors errors) {
		ValidationUtils.rejectIfEmptyOrWhitespace(errors, "namespaceId", "namespaceId.empty");
		ValidationUtils.rejectIfEmptyOrWhitespace(errors, "name", "name.empty");
		ValidationUtils.rejectIfEmptyOrWhitespace(errors, "url", "url.empty");
		ValidationUtils.rejectIfEmptyOrWhitespace(errors, "location", "location.empty");
		ValidationUtils.rejectIfEmptyOrWhitespace(errors, "version", "version.empty");
	}
}
