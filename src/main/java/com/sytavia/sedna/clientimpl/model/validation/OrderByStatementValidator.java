/*
 * Requires an OrderByStatement, including its subtypes, to carry an orderColumn and an orderType;
 * rejectIfEmpty tests only for null or an empty string form, so a whitespace-only column still
 * passes.
 */
package com.sytavia.sedna.clientimpl.model.validation;

import com.sytavia.sedna.client.model.OrderByStatement;

import org.springframework.validation.Errors;
import org.springframework.validation.ValidationUtils;
import org.springframework.validation.Validator;

public class OrderByStatementValidator implements Validator {
    @Override
    public boolean supports(final Class clazz) {
        return OrderByStatement.class.isAssignableFrom(clazz);
    }

    @Override
    public void validate(final Object obj, final Errors errors) {
        ValidationUtils.rejectIfEmpty(errors, "orderColumn", "orderColumn.empty");
        ValidationUtils.rejectIfEmpty(errors, "orderType", "orderType.empty");
    }
}
