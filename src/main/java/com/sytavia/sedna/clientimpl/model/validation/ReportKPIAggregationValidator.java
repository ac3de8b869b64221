/*
 * Validates a ReportKPIAggregationImpl: type must be non-null with a non-empty string form, while
 * field and attributeId must contain non-whitespace text. A null class passed to supports yields
 * false through Objects.equals.
 */
package com.sytavia.sedna.clientimpl.model.validation;

import com.sytavia.sedna.clientimpl.model.ReportKPIAggregationImpl;

import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.springframework.validation.Errors;
import org.springframework.validation.ValidationUtils;
import org.springframework.validation.Validator;

public class ReportKPIAggregationValidator implements Validator {
    @Override
    public boolean supports(final @Nullable Class<?> clazz) {
        return Objects.equals(ReportKPIAggregationImpl.class, clazz);
    }

    @Override
    public void validate(final Object obj, @Nonnull final Errors errors) {
        ValidationUtils.rejectIfEmpty(errors, "type", "type.empty");
        ValidationUtils.rejectIfEmptyOrWhitespace(errors, "field", "field.empty");
        ValidationUtils.rejectIfEmptyOrWhitespace(errors, "attributeId", "attributeId.empty");
    }
}
