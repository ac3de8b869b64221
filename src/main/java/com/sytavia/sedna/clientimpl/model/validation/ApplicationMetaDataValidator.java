package com.sytavia.sedna.clientimpl.model.validation;

import com.sytavia.sedna.clientimpl.model.ApplicationMetadataImpl;

import org.springframework.validation.Errors;
import org.springframework.validation.ValidationUtils;
import org.springframework.validation.Validator;

public class ApplicationMetaDataValidator implements Validator {

	/**
	 * Returns whether instances of the given class can be validated.
	 * @return whether instances of the given class can be validated
	 */
	public boolean supports(Class clazz) {
		// Exact class match; subclasses are not supported.
		return ApplicationMetadataImpl.class.equals(clazz);
	}

	/**
	 * Equivalent to {@link org.springframework.validation.Validator#validate(Object, Errors)} 
	 * in all default implementations.
	 * 
	 * @param target The object or Bean to validate.
	 * @param errors Any resulting errors will be added to this object.
	 */	
	public void validate(Object target, Errors errors) {	
        // Read by the exact property name XMLData. Null, empty or whitespace-only XML data is
        // rejected.
        ValidationUtils.rejectIfEmptyOrWhitespace(errors, "XMLData", "XMLData.empty");
	}

}
