package com.sytavia.sedna.clientimpl.model.validation;

import com.sytavia.sedna.clientimpl.model.StorageProfileImpl;

import org.springframework.validation.Errors;
import org.springframework.validation.ValidationUtils;

/**
 * Validates new storage profiles: besides name and namespaceId, the first storage system is
 * required; the second one is optional.
 */
public class StorageProfileValidator extends AbstractNameableValidator {

	public boolean supports(Class<?> clazz) {
		return StorageProfileImpl.class.equals(clazz);
	}

	@Override
	public void validate(Object target, Errors errors) {
		super.validate(target, errors);
		ValidationUtils.rejectIfEmptyOrWhitespace(errors, "firstStorageSystemId", "firstStorageSystemId.empty");
	}
}
