package com.sytavia.sedna.clientimpl.model.validation;

import com.sytavia.sedna.clientimpl.model.FilterRuleTypeImpl;

/**
 * Validates new filter rule types: a non-blank name and namespaceId are required.
 */
public class FilterRuleTypeValidator extends AbstractNameableValidator {

	/**
	 * Only FilterRuleTypeImpl itself is supported, not subclasses.
	 */
	public boolean supports(Class<?> clazz) {
		return FilterRuleTypeImpl.class.equals(clazz);
	}
}
