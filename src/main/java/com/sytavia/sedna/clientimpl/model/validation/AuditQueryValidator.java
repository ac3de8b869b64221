/*
 * Accepts every AuditQuery implementation without recording any error, since validate checks
 * nothing.
 */
package com.sytavia.sedna.clientimpl.model.validation;

import com.sytavia.sedna.client.model.AuditQuery;

import org.springframework.validation.Errors;
import org.springframework.validation.Validator;

public class AuditQueryValidator implements Validator {

	/* (non-Javadoc)
	 * @see org.springframework.validation.Validator#supports(java.lang.Class)
	 */
	public boolean supports(Class clazz) {
		// Unlike the exact-class checks elsewhere, any class implementing or extending AuditQuery
		// is supported, including the interface itself.
		return AuditQuery.class.isAssignableFrom(clazz);
	}

	/* (non-Javadoc)
	 * @see org.springframework.validation.Validator#validate(java.lang.Object, org.springframework.validation.Errors)
	 */
	public void validate(Object target, Errors errors) {
		// nothing to check
	}

}
