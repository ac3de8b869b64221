/*
 * Rejects an audit target reference whose reference id is null, empty or whitespace only; nothing
 * else is checked.
 */
package com.sytavia.sedna.clientimpl.model.validation;

import com.sytavia.sedna.clientimpl.model.AuditTargetReferenceImpl;

import org.springframework.validation.Errors;
import org.springframework.validation.ValidationUtils;
import org.springframework.validation.Validator;

/**
 * Validates audit target references.
 */
public class AuditTargetReferenceValidator implements Validator {

	/* (non-Javadoc)
	 * @see org.springframework.validation.Validator#supports(java.lang.Class)
	 */
	public boolean supports(Class clazz) {
		// Only the exact AuditTargetReferenceImpl class is supported, not subclasses.
		return AuditTargetReferenceImpl.class.equals(clazz);
	}

	/* (non-Javadoc)
	 * @see org.springframework.validation.Validator#validate(java.lang.Object, org.springframework.validation.Errors)
	 */
	public void validate(Object target, Errors errors) {
		// The value is read through errors, which must therefore be bound to the target.
		ValidationUtils.rejectIfEmptyOrWhitespace(errors, "referenceId", "referenceId.empty");
	}
}
