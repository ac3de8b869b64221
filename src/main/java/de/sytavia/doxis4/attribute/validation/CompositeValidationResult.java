/*
 * Collects the validation results of several ids into one result, whose error payload maps each id
 * to a message.
 */
package de.sytavia.doxis4.attribute.validation;

import java.util.Map;
import java.util.Set;

public interface CompositeValidationResult extends ValidationResult<Map<String, String>> {

    Set<String> getIdsOfErroneousValues();

    void accumulate(String id, ValidationResult<?> result);
}
