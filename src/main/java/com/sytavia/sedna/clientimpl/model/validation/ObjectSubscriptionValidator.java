/*
 * Accepts ObjectSubscription and its subtypes and hands the checks to the inherited
 * AbstractSubscriptionValidator logic; because of the cast, any other object passed to validate
 * fails with a ClassCastException instead of producing errors.
 */
package com.sytavia.sedna.clientimpl.model.validation;

import com.sytavia.sedna.client.model.notification.ObjectSubscription;

import org.springframework.validation.Errors;
import org.springframework.validation.Validator;

public class ObjectSubscriptionValidator extends AbstractSubscriptionValidator implements Validator {
    @Override
    public boolean supports(final Class<?> clazz) {
        return ObjectSubscription.class.isAssignableFrom(clazz);
    }

    @Override
    public void validate(final Object o, final Errors errors) {
        super.validate((ObjectSubscription) o, errors);
    }
}
