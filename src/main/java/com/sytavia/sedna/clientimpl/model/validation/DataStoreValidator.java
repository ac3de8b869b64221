package com.sytavia.sedna.clientimpl.model.validation;

import com.sytavia.sedna.clientimpl.model.DataStoreImpl;

import org.springframework.validation.Errors;
import org.springframework.validation.ValidationUtils;
import org.springframework.validation.Validator;

public class DataStoreValidator implements Validator {

	/**
	 * Returns whether instances of the given class can be validated.
	 * 
	 * @return whether instances of the given class can be validated
	 */
	public boolean supports(Class<?> clazz) {
		return DataStoreImpl.class.equals(clazz);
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
		DataStoreImpl dataStore = (DataStoreImpl) object;
		// All three text fields are always checked, so several errors can be reported at once.
		ValidationUtils.rejectIfEmptyOrWhitespace(errors, "storageSystemId", "storageSystemId.empty");
		ValidationUtils.rejectIfEmptyOrWhitespace(errors, "name", "name.empty");
		ValidationUtils.rejectIfEmptyOrWhitespace(errors, "type", "type.empty");
		// Each number is checked on its own: zero passes and only negative values fail. The low
		// and high watermarks are not compared with each other.
		if (dataStore.getApproximatelyUsedSpace() < 0) {
			errors.rejectValue("approximatelyUsedSpace", "approximatelyUsedSpace.negativeValue");
		}
		if (dataStore.getLowWatermark() < 0) {
			errors.rejectValue("lowWatermark", "lowWatermark.negativeValue");
		}
		if (dataStore.getHighWatermark() < 0) {
			errors.rejectValue("highWatermark", "highWatermark.negativeValue");
		}
	}
}
