package com.sytavia.sedna.clientimpl.model.validation;

import com.sytavia.sedna.client.model.TimeUnit;
import com.sytavia.sedna.clientimpl.messages.ErrorMessages;
import com.sytavia.sedna.clientimpl.model.AuditLifetimeConfigurationImpl;

import javax.annotation.Nonnull;

import org.springframework.validation.Errors;
import org.springframework.validation.ValidationUtils;
import org.springframework.validation.Validator;

/**
 * Validator of audit lifetime configurations.
 */
public class AuditLifetimeConfigurationValidator implements Validator {

	/* (non-Javadoc)
	 * @see org.springframework.validation.Validator#supports(java.lang.Class)
	 */
	public boolean supports(@Nonnull Class clazz) {
		return AuditLifetimeConfigurationImpl.class.equals(clazz);
	}

	/* (non-Javadoc)
	 * @see org.springframework.validation.Validator#validate(java.lang.Object, org.springframework.validation.Errors)
	 */
	public void validate(@Nonnull Object target, @Nonnull Errors errors) {
		// The target must be an AuditLifetimeConfigurationImpl; supports() only admits that exact
		// class.
		AuditLifetimeConfigurationImpl auditLifetimeConfiguration = (AuditLifetimeConfigurationImpl) target;

		ValidationUtils.rejectIfEmpty(errors, "chunkSizeTimeUnit", "chunkSizeTimeUnit.empty"); // general check, values are checked below one by one

		// A chunk size below one is never allowed; this is the only check that rejects it.
		if (auditLifetimeConfiguration.getChunkSize() < 1) {
			errors.rejectValue("chunkSize", "chunkSize.value", ErrorMessages.getMessage("Validation.valueNotAllowed", Integer.toString(auditLifetimeConfiguration.getChunkSize()), "chunkSize"));
		}
		
		// The archive target and its time unit are only required when archiving is enabled.
		if (auditLifetimeConfiguration.isArchivingEnabled()) {
			ValidationUtils.rejectIfEmptyOrWhitespace(errors, "targetContentRepositoryId", "targetContentRepositoryId.empty");
			ValidationUtils.rejectIfEmptyOrWhitespace(errors, "documentTypeId", "documentTypeId.empty");
			ValidationUtils.rejectIfEmpty(errors, "minAgeForArchivalTimeUnit", "minAgeForArchivalTimeUnit.empty");
		}
		
		if (auditLifetimeConfiguration.isDeletionEnabled()) {
			ValidationUtils.rejectIfEmpty(errors, "minAgeForDeletionTimeUnit", "minAgeForDeletionTimeUnit.empty");
		}

		// zero or negative chunk size is never allowed; minimum ages must be at least one when the feature is enabled
		// note that time units and values are just checked for hours exceeding, not for days exceeding!
		if ((auditLifetimeConfiguration.getChunkSizeTimeUnit()==TimeUnit.HOUR)&&(auditLifetimeConfiguration.getChunkSize()>23)) {
			// Reached for a chunk size above 23 with HOUR units (below 1 is rejected above). For
			// example, 24 HOUR is rejected, but 24 DAY passes.
			errors.rejectValue("chunkSize", "chunkSize.value", ErrorMessages.getMessage("Validation.valueNotAllowed", Integer.toString(auditLifetimeConfiguration.getChunkSize()), "chunkSize"));
		}
		// The minimum archival age must be at least 1 when archiving is enabled, and at least 0
		// otherwise. With HOUR units it must not exceed 23.
		if ((auditLifetimeConfiguration.getMinAgeForArchival() < (auditLifetimeConfiguration.isArchivingEnabled() ? 1 : 0))||
				((auditLifetimeConfiguration.getMinAgeForArchivalTimeUnit()==TimeUnit.HOUR)&&(auditLifetimeConfiguration.getMinAgeForArchival() > 23))) {
			errors.rejectValue("minAgeForArchival", "minAgeForArchival.value", ErrorMessages.getMessage("Validation.valueNotAllowed", Integer.toString(auditLifetimeConfiguration.getMinAgeForArchival()), "minAgeForArchival"));
		}
		// Same rule for deletion. With deletion disabled, 0 is accepted but -1 is not; 30 HOUR
		// always fails.
		if ((auditLifetimeConfiguration.getMinAgeForDeletion() < (auditLifetimeConfiguration.isDeletionEnabled() ? 1 : 0))||
				((auditLifetimeConfiguration.getMinAgeForDeletionTimeUnit()==TimeUnit.HOUR)&&(auditLifetimeConfiguration.getMinAgeForDeletion() > 23))) {
			errors.rejectValue("minAgeForDeletion", "minAgeForDeletion.value", ErrorMessages.getMessage("Validation.valueNotAllowed", Integer.toString(auditLifetimeConfiguration.getMinAgeForDeletion()), "minAgeForDeletion"));
		}
	}

}
