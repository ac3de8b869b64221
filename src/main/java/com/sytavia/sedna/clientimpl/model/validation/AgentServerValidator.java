/*
 * Rejects an agent server whose owner id or URL is null, empty or whitespace only.
 */
package com.sytavia.sedna.clientimpl.model.validation;

import com.sytavia.sedna.clientimpl.model.AgentServerImpl;

import org.springframework.validation.Errors;
import org.springframework.validation.ValidationUtils;
import org.springframework.validation.Validator;

/**
 * Validator for {@link AgentServerImpl}s.
 */
public class AgentServerValidator implements Validator {

	public boolean supports(Class<?> clazz) {
		return AgentServerImpl.class.equals(clazz);
	}

	public void validate(Object object, Errors errors) {

		// Both checks read values through errors, so errors must be bound to the validated object;
		// the object argument is unused.
		ValidationUtils.rejectIfEmptyOrWhitespace(errors, "ownerId", "ownerId.empty");
		ValidationUtils.rejectIfEmptyOrWhitespace(errors, "uRL", "uRL.empty");
	}
}
