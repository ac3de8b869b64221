package com.sytavia.sedna.clientimpl.model.validation;

import com.sytavia.sedna.clientimpl.model.FulltextServerImpl;

import org.springframework.validation.Errors;
import org.springframework.validation.ValidationUtils;
import org.springframework.validation.Validator;

public class FulltextServerValidator implements Validator {

	/**
	 * Returns whether instances of the given class can be validated.
	 * @return whether instances of the given class can be validated
	 */
	public boolean supports(Class<?> clazz) {
		return FulltextServerImpl.class.equals(clazz);
	}

	/**
	 * Equivalent to {@link org.springframework.validation.Validator#validate(Object, Errors)} 
	 * in all default implementations.
	 * 
	 * @param object The object or Bean to validate.
	 * @param errors Any resulting errors will be added to this object.
	 */	
	public void validate(Object object, Errors errors) {	
		// The cast relies on supports() admitting only FulltextServerImpl.
		FulltextServerImpl fulltextServerImpl = (FulltextServerImpl) object;
		ValidationUtils.rejectIfEmptyOrWhitespace(errors, "ownerId", "ownerId.empty");
        ValidationUtils.rejectIfEmptyOrWhitespace(errors, "host", "host.empty");
		// Port zero is accepted. Only negative ports are rejected, and no upper bound is checked.
		if (fulltextServerImpl.getServerPort() < 0) {
			errors.rejectValue("serverPort", "serverPort.negativeValue");
		}
	
	}
}
