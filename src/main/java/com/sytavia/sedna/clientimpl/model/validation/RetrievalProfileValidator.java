package com.sytavia.sedna.clientimpl.model.validation;

import com.sytavia.sedna.clientimpl.model.RetrievalProfileImpl;

/**
 * Validates new retrieval profiles: a non-blank name and namespaceId are required.
 */
public class RetrievalProfileValidator extends AbstractNameableValidator {

	/**
	 * Only RetrievalProfileImpl itself is supported, not subclasses.
	 */
	public boolean supports(Class<?> clazz) {
		return RetrievalProfileImpl.class.equals(clazz);
	}
}
