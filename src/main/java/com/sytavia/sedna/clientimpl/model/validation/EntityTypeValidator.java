package com.sytavia.sedna.clientimpl.model.validation;

import com.sytavia.sedna.clientimpl.model.EntityTypeImpl;

/**
 * Validates new entity types: a non-blank name and namespaceId are required.
 */
public class EntityTypeValidator extends AbstractNameableValidator {

	/**
	 * Only EntityTypeImpl itself is supported, not subclasses.
	 */
	public boolean supports(Class<?> clazz) {
		return EntityTypeImpl.class.equals(clazz);
	}
}
