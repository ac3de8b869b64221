package com.sytavia.sedna.clientimpl.model.validation;

import com.sytavia.sedna.clientimpl.model.ContentObjectImpl;

import org.springframework.validation.Errors;
import org.springframework.validation.ValidationUtils;
import org.springframework.validation.Validator;

public class ContentObjectValidator implements Validator {

	/**
	 * Returns whether instances of the given class can be validated.
	 * 
	 * @return whether instances of the given class can be validated
	 */
	public boolean supports(Class<?> clazz) {
		// Exact class match; the cast in validate relies on this.
		return ContentObjectImpl.class.equals(clazz);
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
		ContentObjectImpl contentObject = (ContentObjectImpl) object;
		ValidationUtils.rejectIfEmptyOrWhitespace(errors, "mimeType", "mimeType.empty");
		// Zero length is accepted, so empty content is valid. Only negative lengths are rejected.
		if (contentObject.getLength() < 0) {
			errors.rejectValue("length", "length.negativeValue");
		}
	}
}
