/*
 * Claims every SubscriptionDetails type, subtypes included, but its validate method records no
 * errors, so any such object passes whatever it contains.
 */
package com.sytavia.sedna.clientimpl.model.validation;

import com.sytavia.sedna.client.model.notification.SubscriptionDetails;

import org.springframework.validation.Errors;
import org.springframework.validation.Validator;

public class PublicSubscriptionDetailsValidator implements Validator {
    @Override
    public boolean supports(final Class<?> clazz) {
        return SubscriptionDetails.class.isAssignableFrom(clazz);
    }

    @Override
    public void validate(final Object target, final Errors errors) {
        // nothing to do atm...
    }
}
