/*
 * Rejects a length greater than zero on any attribute definition whose data type is neither STRING
 * nor STRING_FIXED.
 */
package com.sytavia.sedna.clientimpl.model.validation;

import com.sytavia.sedna.client.model.AttributeDataType;
import com.sytavia.sedna.clientimpl.messages.ErrorMessages;
import com.sytavia.sedna.clientimpl.model.AttributeDefinitionImpl;

import org.springframework.validation.Errors;
import org.springframework.validation.Validator;

public class AttributeDefinitionValidator implements Validator {

	/* (non-Javadoc)
	 * @see org.springframework.validation.Validator#supports(java.lang.Class)
	 */
	public boolean supports(Class clazz) {
		return AttributeDefinitionImpl.class.equals(clazz);
	}

	/* (non-Javadoc)
	 * @see org.springframework.validation.Validator#validate(java.lang.Object, org.springframework.validation.Errors)
	 */
	public void validate(Object target, Errors errors) {
		// A target of any other class throws ClassCastException here.
		AttributeDefinitionImpl attributeDefinition = (AttributeDefinitionImpl) target;
		
    	// Example: STRING with length 10 passes, any other type with length 10 is rejected, and
    	// length 0 always passes; a null type counts as non-string.
    	if (attributeDefinition.getDataType() != AttributeDataType.STRING &&
    		attributeDefinition.getDataType() != AttributeDataType.STRING_FIXED &&
    		attributeDefinition.getLength() > 0) {
			errors.rejectValue("length", "length.value", ErrorMessages.getString("Validation.zeroLength"));
		}
	}

}
