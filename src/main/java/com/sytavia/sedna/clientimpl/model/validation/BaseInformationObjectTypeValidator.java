package com.sytavia.sedna.clientimpl.model.validation;

import com.sytavia.sedna.clientimpl.model.BaseInformationObjectTypeImpl;

/**
 * Validates new information object types, including the EDP information object and document
 * types: a non-blank name and namespaceId are required.
 */
public class BaseInformationObjectTypeValidator extends AbstractNameableValidator {

	/**
	 * Every subclass of BaseInformationObjectTypeImpl is supported, since the factory validates
	 * plain and EDP types with this one validator.
	 */
	public boolean supports(Class<?> clazz) {
		return BaseInformationObjectTypeImpl.class.isAssignableFrom(clazz);
	}
}
