/*
 * Rejects an activation status entry whose content repository id is blank or whose activation
 * status is missing.
 */
package com.sytavia.sedna.clientimpl.model.validation;

import com.sytavia.sedna.clientimpl.model.ActivationStatusEntryImpl;

import org.springframework.validation.Errors;
import org.springframework.validation.ValidationUtils;
import org.springframework.validation.Validator;

public class ActivationStatusEntryValidator implements Validator {

	/* (non-Javadoc)
	 * @see org.springframework.validation.Validator#supports(java.lang.Class)
	 */
	public boolean supports(Class clazz) {
		return ActivationStatusEntryImpl.class.equals(clazz);
	}

	/* (non-Javadoc)
	 * @see org.springframework.validation.Validator#validate(java.lang.Object, org.springframework.validation.Errors)
	 */
	public void validate(Object target, Errors errors) {
		// Values come from errors, not target, so errors must be bound to the checked object.
		ValidationUtils.rejectIfEmptyOrWhitespace(errors, "contentRepositoryId", "contentRepositoryId.empty");
		// Only null or empty fails here; whitespace is allowed.
		ValidationUtils.rejectIfEmpty(errors, "activationStatus", "activationStatus.empty");
	}

}
