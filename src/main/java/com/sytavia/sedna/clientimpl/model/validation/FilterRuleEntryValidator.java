/*
 * Rejects a filter rule entry lacking an attribute definition or an operator.
 */
package com.sytavia.sedna.clientimpl.model.validation;

import com.sytavia.sedna.clientimpl.model.FilterRuleEntryImpl;

import org.springframework.validation.Errors;
import org.springframework.validation.ValidationUtils;
import org.springframework.validation.Validator;

public class FilterRuleEntryValidator implements Validator {

	/* (non-Javadoc)
	 * @see org.springframework.validation.Validator#supports(java.lang.Class)
	 */
	public boolean supports(Class clazz) {
		return FilterRuleEntryImpl.class.equals(clazz);
	}

	/* (non-Javadoc)
	 * @see org.springframework.validation.Validator#validate(java.lang.Object, org.springframework.validation.Errors)
	 */
	public void validate(Object target, Errors errors) {
		// The attribute definition is tested through its string form, so a value that prints as
		// blank fails too.
		ValidationUtils.rejectIfEmptyOrWhitespace(errors, "attributeDefinition", "attributeDefinition.empty");
		// Only null or an empty string form fails here.
		ValidationUtils.rejectIfEmpty(errors, "operator", "operator.empty");
	}

}
