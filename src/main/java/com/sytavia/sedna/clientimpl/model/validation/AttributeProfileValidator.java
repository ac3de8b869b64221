package com.sytavia.sedna.clientimpl.model.validation;

import com.sytavia.sedna.clientimpl.model.AttributeProfileImpl;

/**
 * Validates new attribute profiles: a non-blank name and namespaceId are required.
 */
public class AttributeProfileValidator extends AbstractNameableValidator {

	/**
	 * Only AttributeProfileImpl itself is supported, not subclasses.
	 */
	public boolean supports(Class<?> clazz) {
		return AttributeProfileImpl.class.equals(clazz);
	}
}
