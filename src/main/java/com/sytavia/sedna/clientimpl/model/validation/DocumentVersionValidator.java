package com.sytavia.sedna.clientimpl.model.validation;

import com.sytavia.sedna.clientimpl.model.DocumentVersionImpl;

import org.springframework.validation.Errors;
import org.springframework.validation.Validator;

public class DocumentVersionValidator implements Validator {

	/**
	 * Returns whether instances of the given class can be validated.
	 * @return whether instances of the given class can be validated
	 */
	public boolean supports(Class<?> clazz) {
		// Exact class match only. Validate adds no errors, so every supported instance passes.
		return DocumentVersionImpl.class.equals(clazz);
	}

	/**
	 * Equivalent to {@link org.springframework.validation.Validator#validate(Object, Errors)} 
	 * in all default implementations.
	 * 
	 * @param object The object or Bean to validate.
	 * @param errors Any resulting errors will be added to this object.
	 */	
	public void validate(Object object, Errors errors) {	
		// nothing to check
	}
}
