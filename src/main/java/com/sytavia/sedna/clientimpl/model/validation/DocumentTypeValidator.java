package com.sytavia.sedna.clientimpl.model.validation;

import com.sytavia.sedna.clientimpl.model.DocumentTypeImpl;

/**
 * Validates new document types: a non-blank name and namespaceId are required.
 */
public class DocumentTypeValidator extends AbstractNameableValidator {

	/**
	 * Only DocumentTypeImpl itself is supported, not subclasses.
	 */
	public boolean supports(Class<?> clazz) {
		return DocumentTypeImpl.class.equals(clazz);
	}
}
