/*
 * Validates time slices: name, namespace id and activation start time must be non-blank,
 * activation duration must not be negative, the start time must match a five-field schedule
 * pattern, and a scope must be set.
 */
package com.sytavia.sedna.clientimpl.model.validation;

import com.sytavia.sedna.clientimpl.model.TimeSliceImpl;

import java.util.regex.Pattern;

import org.springframework.validation.Errors;
import org.springframework.validation.ValidationUtils;
import org.springframework.validation.Validator;

public class TimeSliceValidator implements Validator {

    private static final String UNIT_PATTERN = "(\\*|\\d+(\\-\\d+)?)(,\\d+(\\-\\d+)?)*";
    /**
     * Five such fields separated by whitespace, matched against the whole string; for example '0 8
     * * * 1-5' passes.
     */
    private static final Pattern CRON_PATTERN = Pattern.compile(
        UNIT_PATTERN + "\\s+" + UNIT_PATTERN + "\\s+" +
        UNIT_PATTERN + "\\s+" + UNIT_PATTERN + "\\s+" + UNIT_PATTERN
    );
    
	@Override
	public boolean supports(Class cls) {
		return TimeSliceImpl.class.equals(cls);
	}

	@Override
	public void validate(Object obj, Errors errors) {
		TimeSliceImpl timeSlice = (TimeSliceImpl) obj;
		ValidationUtils.rejectIfEmptyOrWhitespace(errors, "name", "name.empty");
		ValidationUtils.rejectIfEmptyOrWhitespace(errors, "namespaceId", "namespaceId.empty");
                ValidationUtils.rejectIfEmptyOrWhitespace(errors, "activationStartTime", "activationStartTime.empty");
                if (timeSlice.getActivationDuration() < 0) {
                    errors.rejectValue("activationDuration", "activationDuration.value");
                }
                // The null guard keeps a null start time away from the matcher. A blank but
                // non-null start time gets both the empty error and the format error.
                if (timeSlice.getActivationStartTime() != null && !CRON_PATTERN.matcher(timeSlice.getActivationStartTime()).matches()) {
                    errors.rejectValue("activationStartTime", "activationStartTime.format");
                }
                ValidationUtils.rejectIfEmpty(errors, "timeSliceScope", "timeSliceScope.empty");
	}

}
