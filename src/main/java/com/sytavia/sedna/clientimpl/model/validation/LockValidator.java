/*
 * Validates LockImpl objects: objectId must contain non-whitespace text, and a lock whose scope is
 * SHARED gets a lockScope error, so a null scope or any other scope passes.
 */
package com.sytavia.sedna.clientimpl.model.validation;

import com.sytavia.sedna.client.model.LockScope;
import com.sytavia.sedna.clientimpl.model.LockImpl;

import org.springframework.validation.Errors;
import org.springframework.validation.ValidationUtils;
import org.springframework.validation.Validator;

public class LockValidator implements Validator {

    @Override
    public boolean supports(final Class clazz) {
        // This is an exact class match, so subclasses of LockImpl are reported as unsupported.
        return LockImpl.class.equals(clazz);
    }

    @Override
    public void validate(final Object object, final Errors errors) {

        ValidationUtils.rejectIfEmptyOrWhitespace( errors, "objectId", "objectId.empty");
        final LockImpl lock = (LockImpl) object;
        if ( LockScope.SHARED == lock.getLockScope() ) errors.rejectValue( "lockScope", "lockScope.value" );
    }
}
