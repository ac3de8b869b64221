package com.sytavia.sedna.clientimpl.model.validation;

import com.sytavia.sedna.clientimpl.model.ContentRepositoryImpl;

import org.springframework.validation.Errors;
import org.springframework.validation.ValidationUtils;

/**
 * Validates new content repositories: besides name and namespaceId, a non-blank short name is
 * required.
 */
public class ContentRepositoryValidator extends AbstractNameableValidator {

	public boolean supports(Class<?> clazz) {
		return ContentRepositoryImpl.class.equals(clazz);
	}

	@Override
	public void validate(Object target, Errors errors) {
		super.validate(target, errors);
		ValidationUtils.rejectIfEmptyOrWhitespace(errors, "shortName", "shortName.empty");
	}
}
