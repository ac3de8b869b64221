package de.sytavia.doxis4.attribute.validation;

/**
 * CompositeValidator allows to combine several different validator into one
 */
public interface CompositeValidator extends Validator {

    /**
     * Adds a validator run on each validate call; CompositeValidatorImpl ignores null.
     */
    void addValidator(Validator validator);
}
