package com.sytavia.sedna.clientimpl.model.validation;

import com.sytavia.sedna.clientimpl.model.PermissionImpl;

/**
 * Validates new permissions: a non-blank name and namespaceId are required.
 */
public class PermissionValidator extends AbstractNameableValidator {

	/**
	 * Only PermissionImpl itself is supported, not subclasses.
	 */
	public boolean supports(Class<?> clazz) {
		return PermissionImpl.class.equals(clazz);
	}
}
