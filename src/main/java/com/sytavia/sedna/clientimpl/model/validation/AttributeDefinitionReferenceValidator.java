/*
 * Rejects an attribute definition reference whose attribute definition id is null, empty or only
 * whitespace.
 */
package com.sytavia.sedna.clientimpl.model.validation;

import com.sytavia.sedna.clientimpl.model.AttributeDefinitionReferenceImpl;

import org.springframework.validation.Errors;
import org.springframework.validation.ValidationUtils;
import org.springframework.validation.Validator;

public class AttributeDefinitionReferenceValidator implements Validator {

	/* (non-Javadoc)
	 * @see org.springframework.validation.Validator#supports(java.lang.Class)
	 */
	public boolean supports(Class clazz) {
		// Exact class comparison, so subclasses of AttributeDefinitionReferenceImpl return false.
		return AttributeDefinitionReferenceImpl.class.equals(clazz);
	}

	/* (non-Javadoc)
	 * @see org.springframework.validation.Validator#validate(java.lang.Object, org.springframework.validation.Errors)
	 */
	public void validate(Object target, Errors errors) {
		// The value is read through errors rather than target, so errors must wrap the object
		// being validated.
		ValidationUtils.rejectIfEmptyOrWhitespace(errors, "attributeDefinitionId", "attributeDefinitionId.empty");	
	}

}
