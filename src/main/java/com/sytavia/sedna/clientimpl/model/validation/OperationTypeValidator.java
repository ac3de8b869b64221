/*
 * Validates an OperationTypeImpl: description needs non-whitespace text, and subNr must be present
 * and lie between 1 and 9999 inclusive. Out-of-range values get a subNr.value error whose default
 * message is looked up in ErrorMessages.
 */
package com.sytavia.sedna.clientimpl.model.validation;

import com.sytavia.sedna.clientimpl.messages.ErrorMessages;
import com.sytavia.sedna.clientimpl.model.OperationTypeImpl;

import org.springframework.validation.Errors;
import org.springframework.validation.ValidationUtils;
import org.springframework.validation.Validator;

public class OperationTypeValidator implements Validator {

    @Override
    public boolean supports(final Class<?> clazz) {
        return OperationTypeImpl.class.equals(clazz);
    }

    @Override
    public void validate(final Object obj, final Errors errors) {
        ValidationUtils.rejectIfEmptyOrWhitespace(errors, "description", "description.empty");
        ValidationUtils.rejectIfEmpty(errors, "subNr", "subNr.empty");
        final OperationTypeImpl operationTypeImpl = (OperationTypeImpl)obj;
        // The two range checks exclude each other: 0 gets only the too-small message, 10000 gets
        // only the too-big one, and 9999 passes.
        if (operationTypeImpl.getSubNr() < 1) {
            errors.rejectValue("subNr", "subNr.value", ErrorMessages.getString("Validation.too.small"));
        } else if (operationTypeImpl.getSubNr() >= 10000) {
            errors.rejectValue("subNr", "subNr.value", ErrorMessages.getString("Validation.too.big"));
        }

    }
}
