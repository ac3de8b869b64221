package com.sytavia.sedna.clientimpl.model.validation;

import com.sytavia.sedna.clientimpl.model.AnnotationLayerImpl;

import org.springframework.validation.Errors;
import org.springframework.validation.Validator;

public class AnnotationLayerValidator implements Validator {

	/* (non-Javadoc)
	 * @see org.springframework.validation.Validator#supports(java.lang.Class)
	 */
	public boolean supports(Class clazz) {
		// Exact class match. Validation always passes for this class, because validate adds no
		// errors.
		return AnnotationLayerImpl.class.equals(clazz);
	}

	/* (non-Javadoc)
	 * @see org.springframework.validation.Validator#validate(java.lang.Object, org.springframework.validation.Errors)
	 */
	public void validate(Object target, Errors errors) {
		// there are no mandatory fields in this instance
	}

}
