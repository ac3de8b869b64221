package com.sytavia.sedna.clientimpl.model.validation;

import com.sytavia.sedna.clientimpl.model.GroupImpl;

import org.springframework.validation.Errors;
import org.springframework.validation.ValidationUtils;
import org.springframework.validation.Validator;

public class GroupValidator implements Validator {

	/**
	 * Returns whether instances of the given class can be validated.
	 * @return whether instances of the given class can be validated
	 */
	public boolean supports(Class<?> clazz) {
		return GroupImpl.class.equals(clazz);
	}

	/**
	 * Equivalent to {@link org.springframework.validation.Validator#validate(Object, Errors)} 
	 * in all default implementations.
	 * 
	 * @param object The object or Bean to validate.
	 * @param errors Any resulting errors will be added to this object.
	 */	
	public void validate(Object object, Errors errors) {	
		// groupMetaType is checked through its string form, so any non-null value whose toString
		// is non-blank passes. A blank name gets its own error as well.
		ValidationUtils.rejectIfEmptyOrWhitespace(errors, "groupMetaType", "groupMetaType.empty");
        ValidationUtils.rejectIfEmptyOrWhitespace(errors, "name", "name.empty");
	}
}
