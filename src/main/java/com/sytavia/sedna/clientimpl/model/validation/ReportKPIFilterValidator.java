/*
 * Validates a ReportKPIFilterImpl: field and operator are required, and the operator decides
 * whether a value is allowed. IS_EMPTY and IS_NOT_EMPTY must come without a value; every other
 * operator, including a missing one, needs a value with non-whitespace text.
 */
package com.sytavia.sedna.clientimpl.model.validation;

import com.sytavia.sedna.client.model.KPIFilterOperator;
import com.sytavia.sedna.clientimpl.messages.ErrorMessages;
import com.sytavia.sedna.clientimpl.model.ReportKPIFilterImpl;

import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.springframework.validation.Errors;
import org.springframework.validation.ValidationUtils;
import org.springframework.validation.Validator;

public class ReportKPIFilterValidator implements Validator {
    @Override
    public boolean supports(final @Nullable Class<?> clazz) {
        return Objects.equals(ReportKPIFilterImpl.class, clazz);
    }

    @Override
    public void validate(@Nonnull final Object obj, @Nonnull final Errors errors) {
        ValidationUtils.rejectIfEmptyOrWhitespace(errors, "field", "field.empty");
        ValidationUtils.rejectIfEmpty(errors, "operator", "operator.empty");
        final ReportKPIFilterImpl filter = (ReportKPIFilterImpl)obj;

        if (filter.getOperator() == KPIFilterOperator.IS_EMPTY || filter.getOperator() == KPIFilterOperator.IS_NOT_EMPTY)
        {
            //no value permitted if operators are is empty or is not empty
            if (filter.getValue() != null) {
                // Any non-null value fails here, even an empty string, and the error is
                // object-level rather than tied to the value field.
                errors.reject(ErrorMessages.getMessage("Validation.noRValForOperatorPermitted"));
            }

        } else
        {
            ValidationUtils.rejectIfEmptyOrWhitespace(errors, "value", "value.empty");
        }
    }

}
