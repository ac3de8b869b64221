/*
 * Validates system event incidents: timestamp and severity must be non-null, and server type, host
 * name, event category and event code must contain non-whitespace text. Every check runs, so one
 * call can record up to six field errors, each coded '<field>.empty'.
 */
package com.sytavia.sedna.clientimpl.model.validation;

import com.sytavia.sedna.client.model.SysEvtIncident;
import com.sytavia.sedna.clientimpl.model.SysEvtIncidentImpl;

import org.springframework.validation.Errors;
import org.springframework.validation.ValidationUtils;
import org.springframework.validation.Validator;

public class SysEvtIncidentValidator implements Validator {

    @Override
    public boolean supports(Class<?> clazz) {
        return SysEvtIncidentImpl.class.equals(clazz);
    }

    @Override
    public void validate(Object object, Errors errors) {

        // supports matches SysEvtIncidentImpl, but the cast is to the SysEvtIncident interface;
        // any object that does not implement it fails here with ClassCastException.
        SysEvtIncident evtEvent = (SysEvtIncident) object;
        
        if (evtEvent.getTimestamp() == null) {
            errors.rejectValue("timestamp", "timestamp.empty");
        }
        
        ValidationUtils.rejectIfEmptyOrWhitespace(errors, "serverType", "serverType.empty");
        ValidationUtils.rejectIfEmptyOrWhitespace(errors, "hostName", "hostName.empty");
        
        if (evtEvent.getSeverity() == null) {
            errors.rejectValue("severity", "severity.empty");
        }
        
        ValidationUtils.rejectIfEmptyOrWhitespace(errors, "eventCategory", "eventCategory.empty");
        ValidationUtils.rejectIfEmptyOrWhitespace(errors, "eventCode", "eventCode.empty");
    }
}
