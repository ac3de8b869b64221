/*
 * Checks that an ObjectSubscriptionDetails, or any subtype, names its target: the content
 * repository id and object id must not be blank and the instance date must be set. Each failure is
 * a separate field error, so all three can be reported at once.
 */
package com.sytavia.sedna.clientimpl.model.validation;

import com.sytavia.sedna.client.model.notification.ObjectSubscriptionDetails;

import de.sytavia.sst.shared.lang.StringUtils;

import org.springframework.validation.Errors;
import org.springframework.validation.Validator;

public class ObjectSubscriptionDetailsValidator implements Validator {
    @Override
    public boolean supports(final Class<?> clazz) {
        return ObjectSubscriptionDetails.class.isAssignableFrom(clazz);
    }

    @Override
    public void validate(final Object o, final Errors errors) {
        final ObjectSubscriptionDetails details = (ObjectSubscriptionDetails) o;
        if (StringUtils.isBlank(details.getTargetObjectContentRepositoryId()))
            errors.rejectValue("details.targetObjectContentRepositoryId", "targetObjectContentRepositoryId.empty");
        if (StringUtils.isBlank(details.getTargetObjectId()))
            errors.rejectValue("details.targetObjectId", "targetObjectId.empty");
        if (null == details.getTargetObjectInstanceDate())
            errors.rejectValue("details.targetObjectInstanceDate", "targetObjectInstanceDate.empty");
    }
}
