/*
 * Requires both uri and shortCut of a NamespaceImpl to hold non-whitespace text; each missing
 * value adds its own field error, so a blank namespace collects two errors.
 */
package com.sytavia.sedna.clientimpl.model.validation;

import com.sytavia.sedna.clientimpl.model.NamespaceImpl;

import org.springframework.validation.Errors;
import org.springframework.validation.ValidationUtils;
import org.springframework.validation.Validator;

public class NamespaceValidator implements Validator {


    @Override
    public boolean supports(Class<?> clazz) {
        return NamespaceImpl.class.equals(clazz);
    }

    @Override
    public void validate(final Object obj, final Errors errors) {
        ValidationUtils.rejectIfEmptyOrWhitespace(errors, "uri", "uri.empty");
        ValidationUtils.rejectIfEmptyOrWhitespace(errors, "shortCut", "shortCut.empty");
    }
}
