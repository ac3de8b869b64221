/*
 * Validates a ReplicationPolicyImpl by requiring non-whitespace text in seven properties: name,
 * namespace id, rule type, time slice id, content repository id, and the source and target data
 * store ids. Every check runs, so a blank policy collects seven field errors, each coded as the
 * property name plus .empty.
 */
package com.sytavia.sedna.clientimpl.model.validation;

import com.sytavia.sedna.clientimpl.model.ReplicationPolicyImpl;

import org.springframework.validation.Errors;
import org.springframework.validation.ValidationUtils;
import org.springframework.validation.Validator;

public class ReplicationPolicyValidator implements Validator {

    @Override
    public boolean supports(final Class cls) {
        // This is an exact class match, so a subclass of ReplicationPolicyImpl is reported as
        // unsupported.
        return ReplicationPolicyImpl.class.equals(cls);
    }

    @Override
    public void validate(final Object obj, final Errors errors) {

        ValidationUtils.rejectIfEmptyOrWhitespace( errors, "name", "name.empty");
        ValidationUtils.rejectIfEmptyOrWhitespace( errors, "namespaceId", "namespaceId.empty");
        ValidationUtils.rejectIfEmptyOrWhitespace( errors, "ruleType", "ruleType.empty");
        ValidationUtils.rejectIfEmptyOrWhitespace( errors, "timeSliceId", "timeSliceId.empty");
        ValidationUtils.rejectIfEmptyOrWhitespace( errors, "contentRepositoryId", "contentRepositoryId.empty");
        ValidationUtils.rejectIfEmptyOrWhitespace( errors, "sourceDataStoreId", "sourceDataStoreId.empty");
        ValidationUtils.rejectIfEmptyOrWhitespace( errors, "targetDataStoreId", "targetDataStoreId.empty");
    }
}
