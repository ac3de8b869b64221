/*
 * Checks one ReportChartDimensionImpl for its dimension type, attribute id and label; the type
 * only has to be non-null, while the attribute id and the label must contain non-whitespace text.
 */
package com.sytavia.sedna.clientimpl.model.validation;

import com.sytavia.sedna.clientimpl.model.ReportChartDimensionImpl;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.springframework.validation.Errors;
import org.springframework.validation.ValidationUtils;

public class ReportChartDimensionValidator extends AbstractReportingValidator {
    @Override
    public boolean supports(final @Nullable Class<?> clazz) {
        // Uses equality rather than assignability, so a subclass makes this return false.
        return ReportChartDimensionImpl.class.equals(clazz);
    }

    @Override
    public void validate(final Object obj, @Nonnull final Errors errors) {
        ValidationUtils.rejectIfEmpty(errors, "reportChartDimensionType", "reportChartDimentionType.empty");
        ValidationUtils.rejectIfEmptyOrWhitespace(errors, "attributeId", "attributeId.empty");
        ValidationUtils.rejectIfEmptyOrWhitespace(errors, "label", "label.empty");

    }
}
