package com.sytavia.sedna.clientimpl.model.validation;

import com.sytavia.sedna.clientimpl.model.EnumerationImpl;

/**
 * Validates new enumerations: a non-blank name and namespaceId are required.
 */
public class EnumerationValidator extends AbstractNameableValidator {

	/**
	 * Only EnumerationImpl itself is supported, not subclasses.
	 */
	public boolean supports(Class<?> clazz) {
		return EnumerationImpl.class.equals(clazz);
	}
}
