package com.sytavia.sedna.clientimpl.model.validation;

import com.sytavia.sedna.clientimpl.model.notification.VelocityTemplateImpl;

import org.springframework.validation.Errors;
import org.springframework.validation.ValidationUtils;

/**
 * Validates new notification templates: besides name and namespaceId, the template definition,
 * template type and target type are required.
 */
public class VelocityTemplateValidator extends AbstractNameableValidator {

	public boolean supports(Class<?> clazz) {
		return VelocityTemplateImpl.class.equals(clazz);
	}

	@Override
	public void validate(Object target, Errors errors) {
		super.validate(target, errors);
		ValidationUtils.rejectIfEmptyOrWhitespace(errors, "templateDefinition", "templateDefinition.empty");
		ValidationUtils.rejectIfEmpty(errors, "templateType", "templateType.empty");
		ValidationUtils.rejectIfEmpty(errors, "templateTargetType", "templateTargetType.empty");
	}
}
