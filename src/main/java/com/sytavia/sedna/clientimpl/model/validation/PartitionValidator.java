/*
 * Validates a PartitionImpl, matched by exact class: contentRepositoryId must hold non-whitespace
 * text, and startDate must be set, where a value whose string form is empty also fails. Each
 * failure becomes a field error.
 */
package com.sytavia.sedna.clientimpl.model.validation;

import com.sytavia.sedna.clientimpl.model.PartitionImpl;

import org.springframework.validation.Errors;
import org.springframework.validation.ValidationUtils;
import org.springframework.validation.Validator;

public class PartitionValidator implements Validator {

    @Override
    public boolean supports(final Class clazz) {
        return PartitionImpl.class.equals(clazz);
    }

    @Override
    public void validate(final Object object, final Errors errors) {

        ValidationUtils.rejectIfEmptyOrWhitespace( errors, "contentRepositoryId", "contentRepositoryId.empty");
        ValidationUtils.rejectIfEmpty( errors, "startDate", "startDate.empty");    }
}
