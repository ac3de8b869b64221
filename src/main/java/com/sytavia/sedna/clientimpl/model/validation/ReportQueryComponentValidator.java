/*
 * Checks a ReportQueryComponentImpl: type and subtype are required, only the SQL type is currently
 * accepted, and an SQL component may not have subtype NONE. Its query text is normalised with
 * helpers and patterns inherited from AbstractReportingValidator and must then fully match
 * SQL_FROM_PATTERN.
 */
package com.sytavia.sedna.clientimpl.model.validation;

import com.sytavia.sedna.client.model.ReportQueryComponent;
import com.sytavia.sedna.client.model.ReportQueryComponentSubtype;
import com.sytavia.sedna.client.model.ReportQueryComponentType;
import com.sytavia.sedna.clientimpl.messages.ErrorMessages;
import com.sytavia.sedna.clientimpl.model.ReportQueryComponentImpl;

import java.util.Objects;
import java.util.regex.Matcher;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.springframework.validation.Errors;
import org.springframework.validation.ValidationUtils;

public class ReportQueryComponentValidator extends AbstractReportingValidator {
    @Override
    public boolean supports(final @Nullable Class clazz) {
        return Objects.equals(ReportQueryComponentImpl.class, clazz);
    }

    @Override
    public void validate(final Object obj, @Nonnull final Errors errors) {
        final ReportQueryComponent reportQueryComponent = (ReportQueryComponentImpl) obj;

        ValidationUtils.rejectIfEmpty(errors, "type", "type.empty");
        ValidationUtils.rejectIfEmpty(errors, "subtype", "subtype.empty");

        if (reportQueryComponent.getType() != ReportQueryComponentType.SQL) {
            // Any type other than SQL, null included, adds an error naming the type, with NULL
            // written out when the type is missing.
            errors.reject(ErrorMessages.getMessage("Validation.futureUse", (reportQueryComponent.getType() == null ? "NULL" : reportQueryComponent.getType().name()), "type"));
        }

        if (reportQueryComponent.getType() == ReportQueryComponentType.SQL && reportQueryComponent.getSubtype() == ReportQueryComponentSubtype.NONE) {
            errors.reject(ErrorMessages.getMessage("Validation.invalidComponentSubtype", (reportQueryComponent.getSubtype() == null ? "NULL" : reportQueryComponent.getSubtype().name()), reportQueryComponent.getType().name()));
        }

        //validate SQL Query if necessary
        if (reportQueryComponent.getType() == ReportQueryComponentType.SQL) {
            // A null query is reported, and validation ends here because the normalisation below
            // needs text to work on.
            if (reportQueryComponent.getValue() == null) {
                errors.reject( ErrorMessages.getMessage("Validation.invalidSQLQuery", "NULL") );
                return;
            }
            // The text is trimmed and passed through removeLineComments; then each match of
            // LINE_BREAKS, and after that each match of LINE_BREAKS_AND_WHITESPACE, is replaced by
            // one space.
            final String toCheck = removeLineComments(reportQueryComponent.getValue().trim());
            final Matcher m1 = LINE_BREAKS.matcher(toCheck);
            final String stage2 = m1.replaceAll(" ");
            final Matcher m2 = LINE_BREAKS_AND_WHITESPACE.matcher(stage2);
            final String stage3 = m2.replaceAll(" ");

            // matches requires the whole normalised string to fit the pattern, not just a part of
            // it, and the error quotes the original value before normalisation.
            if (!SQL_FROM_PATTERN.matcher(stage3).matches())
                errors.reject( ErrorMessages.getMessage("Validation.invalidSQLQuery", reportQueryComponent.getValue()) );
        }


    }
}
