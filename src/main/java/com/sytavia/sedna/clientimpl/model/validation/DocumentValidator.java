package com.sytavia.sedna.clientimpl.model.validation;

import com.sytavia.sedna.clientimpl.model.DocumentImpl;

import org.springframework.validation.Errors;
import org.springframework.validation.ValidationUtils;
import org.springframework.validation.Validator;

public class DocumentValidator implements Validator {

	/**
	 * Returns whether instances of the given class can be validated.
	 * @return whether instances of the given class can be validated
	 */
	public boolean supports(Class<?> clazz) {
		// Exact class match; subclasses are not supported.
		return DocumentImpl.class.equals(clazz);
	}

	/**
	 * Equivalent to {@link org.springframework.validation.Validator#validate(Object, Errors)} 
	 * in all default implementations.
	 * 
	 * @param object The object or Bean to validate.
	 * @param errors Any resulting errors will be added to this object.
	 */	
	public void validate(Object object, Errors errors) {	
        // The repository id is the only mandatory field. A null, empty or whitespace-only value is
        // rejected.
        ValidationUtils.rejectIfEmptyOrWhitespace(errors, "contentRepositoryId", "contentRepositoryId.empty");
	}
}
