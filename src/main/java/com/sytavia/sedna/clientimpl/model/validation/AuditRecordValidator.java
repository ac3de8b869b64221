/*
 * Rejects an audit record whose target1Reference is blank or whose operation type number lies
 * outside 10100001 to 90009999 inclusive.
 */
package com.sytavia.sedna.clientimpl.model.validation;

import com.sytavia.sedna.clientimpl.messages.ErrorMessages;
import com.sytavia.sedna.clientimpl.model.AuditRecordImpl;

import org.springframework.validation.Errors;
import org.springframework.validation.ValidationUtils;
import org.springframework.validation.Validator;

public class AuditRecordValidator implements Validator {

	/* (non-Javadoc)
	 * @see org.springframework.validation.Validator#supports(java.lang.Class)
	 */
	public boolean supports(Class clazz) {
		return AuditRecordImpl.class.equals(clazz);
	}

	/* (non-Javadoc)
	 * @see org.springframework.validation.Validator#validate(java.lang.Object, org.springframework.validation.Errors)
	 */
	public void validate(Object target, Errors errors) {
		ValidationUtils.rejectIfEmptyOrWhitespace(errors, "target1Reference", "target1Reference.empty");
        
        // The cast comes after the first check, so a target of the wrong type still fails with
        // ClassCastException, but only after any target1Reference error is recorded.
        AuditRecordImpl auditRecord = (AuditRecordImpl) target;
        
        // The else means at most one range error is recorded: 10100000 gets the too-small message,
        // 90010000 the too-big one, and 10100001 and 90009999 pass.
        if (auditRecord.getOperationTypeNr() < 10100001) {
        	errors.rejectValue("operationTypeNr", "operationTypeNr.value", ErrorMessages.getString("Validation.too.small"));
        }
        else {
        	if (auditRecord.getOperationTypeNr() > 90009999) {
            	errors.rejectValue("operationTypeNr", "operationTypeNr.value", ErrorMessages.getString("Validation.too.big"));
        	}
        }
	}

}
