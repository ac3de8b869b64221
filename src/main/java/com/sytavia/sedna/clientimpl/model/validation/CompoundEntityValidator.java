package com.sytavia.sedna.clientimpl.model.validation;

import com.sytavia.sedna.clientimpl.model.CompoundEntityImpl;

import org.springframework.validation.Errors;
import org.springframework.validation.ValidationUtils;
import org.springframework.validation.Validator;

public class CompoundEntityValidator implements Validator {

	/**
	 * Returns whether instances of the given class can be validated.
	 * @return whether instances of the given class can be validated
	 */
	public boolean supports(Class<?> clazz) {
		// Exact class match; subclasses are not supported.
		return CompoundEntityImpl.class.equals(clazz);
	}

	/**
	 * Equivalent to {@link org.springframework.validation.Validator#validate(Object, Errors)} 
	 * in all default implementations.
	 * 
	 * @param object The object or Bean to validate.
	 * @param errors Any resulting errors will be added to this object.
	 */	
	public void validate(Object object, Errors errors) {	
        ValidationUtils.rejectIfEmptyOrWhitespace(errors, "contentRepositoryId", "contentRepositoryId.empty");
        // instanceDate only has to be present. Null or an empty string is rejected, while
        // whitespace-only repository ids above fail too.
        ValidationUtils.rejectIfEmpty(errors, "instanceDate", "instanceDate.empty");
	}
}
