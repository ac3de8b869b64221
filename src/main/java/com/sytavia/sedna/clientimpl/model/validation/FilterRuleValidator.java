/*
 * Rejects a filter rule whose filter rule type id is null, empty or whitespace only.
 */
package com.sytavia.sedna.clientimpl.model.validation;

import com.sytavia.sedna.clientimpl.model.FilterRuleImpl;

import org.springframework.validation.Errors;
import org.springframework.validation.ValidationUtils;
import org.springframework.validation.Validator;

public class FilterRuleValidator implements Validator {

	/* (non-Javadoc)
	 * @see org.springframework.validation.Validator#supports(java.lang.Class)
	 */
	public boolean supports(Class clazz) {
		// Exact class match.
		return FilterRuleImpl.class.equals(clazz);
	}

	/* (non-Javadoc)
	 * @see org.springframework.validation.Validator#validate(java.lang.Object, org.springframework.validation.Errors)
	 */
	public void validate(Object target, Errors errors) {
		// The error code is filterRuleType.empty, not filterRuleTypeId.empty, so message lookups
		// must use that key.
		ValidationUtils.rejectIfEmptyOrWhitespace(errors, "filterRuleTypeId", "filterRuleType.empty");
	}

}
