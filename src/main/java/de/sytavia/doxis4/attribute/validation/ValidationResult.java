package de.sytavia.doxis4.attribute.validation;

/**
 * ValidationResult is the Value holds the result of validation operation
 */
public interface ValidationResult<ERRORS> {

    boolean isOK();

    /**
     * Value returns null here when no message provider was given.
     */
    ERRORS getErrorMessage();
}
