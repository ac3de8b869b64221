package com.sytavia.sedna.clientimpl.model.validation;

import org.springframework.validation.Errors;
import org.springframework.validation.ValidationUtils;
import org.springframework.validation.Validator;

/**
 * Base validator that requires a non-blank name and namespaceId. Both checks always run, so a
 * target missing both gets two field errors.
 */
public abstract class AbstractNameableValidator implements Validator {

	/**
	 * Equivalent to {@link org.springframework.validation.Validator#validate(Object, Errors)} 
	 * in all default implementations.
	 * 
	 * @param target The object or Bean to validate.
	 * @param errors Any resulting errors will be added to this object.
	 */
	public void validate(Object target, Errors errors) {
		ValidationUtils.rejectIfEmptyOrWhitespace(errors, "name", "name.empty");
    	ValidationUtils.rejectIfEmptyOrWhitespace(errors, "namespaceId", "namespaceId.empty");
	}
}
