package de.sytavia.doxis4.attribute.validation;

/**
 * Validator implements the logic of validation of data input
 */
public interface Validator {

    /**
     * The implementations shown record their verdict on the given Value and return it.
     */
    ValidationResult<?> validate(Value value);

}
