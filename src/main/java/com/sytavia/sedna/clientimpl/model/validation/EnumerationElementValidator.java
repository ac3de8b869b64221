package com.sytavia.sedna.clientimpl.model.validation;

import com.sytavia.sedna.clientimpl.model.EnumerationElementImpl;

import org.springframework.validation.Errors;
import org.springframework.validation.ValidationUtils;
import org.springframework.validation.Validator;

public class EnumerationElementValidator implements Validator {

	/**
	 * Returns whether instances of the given class can be validated.
	 * 
	 * @return whether instances of the given class can be validated
	 */
	public boolean supports(Class<?> clazz) {
		return EnumerationElementImpl.class.equals(clazz);
	}

	/**
	 * Equivalent to {@link org.springframework.validation.Validator#validate(Object, Errors)} in all default
	 * implementations.
	 * 
	 * @param object
	 *            The object or Bean to validate.
	 * @param errors
	 *            Any resulting errors will be added to this object.
	 */
	public void validate(Object object, Errors errors) {
		// Both abbreviation and longName must contain a non-whitespace character. Each is checked
		// separately, so two errors may result.
		ValidationUtils.rejectIfEmptyOrWhitespace(errors, "abbreviation", "abbreviation.empty");
		ValidationUtils.rejectIfEmptyOrWhitespace(errors, "longName", "longName.empty");
	}
}
