package com.sytavia.sedna.clientimpl.model.validation;

import com.sytavia.sedna.clientimpl.model.SecurityObjectTypeImpl;

/**
 * Validates new security object types: a non-blank name and namespaceId are required.
 */
public class SecurityObjectTypeValidator extends AbstractNameableValidator {

	/**
	 * Only SecurityObjectTypeImpl itself is supported, not subclasses.
	 */
	public boolean supports(Class<?> clazz) {
		return SecurityObjectTypeImpl.class.equals(clazz);
	}
}
