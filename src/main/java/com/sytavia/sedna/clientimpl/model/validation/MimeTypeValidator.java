/*
 * Checks a MimeTypeImpl: mimeName needs non-whitespace text, while fileExtensions is only rejected
 * when it is null or its string form is empty. Each failure is a separate field error, and
 * checking continues after it.
 */
package com.sytavia.sedna.clientimpl.model.validation;

import com.sytavia.sedna.clientimpl.model.MimeTypeImpl;

import org.springframework.validation.Errors;
import org.springframework.validation.ValidationUtils;
import org.springframework.validation.Validator;

public class MimeTypeValidator implements Validator {


    @Override
    public boolean supports(Class<?> clazz) {
        return MimeTypeImpl.class.equals(clazz);
    }

    @Override
    public void validate(final Object obj, final Errors errors) {
        ValidationUtils.rejectIfEmptyOrWhitespace(errors, "mimeName", "mimeName.empty");
        ValidationUtils.rejectIfEmpty(errors, "fileExtensions", "fileExtensions.empty");
    }
}
