package com.sytavia.sedna.clientimpl.model.validation;

import com.sytavia.sedna.clientimpl.model.SignatureLayerImpl;

import org.springframework.validation.Errors;
import org.springframework.validation.Validator;

/**
 * Validates new signature layers. Like annotation layers (see AnnotationLayerValidator) they have
 * no mandatory fields, so only the class is checked.
 */
public class SignatureLayerValidator implements Validator {

	public boolean supports(Class<?> clazz) {
		return SignatureLayerImpl.class.equals(clazz);
	}

	public void validate(Object target, Errors errors) {
		// there are no mandatory fields in this instance
	}
}
