/*
 * Runs a list of validators in turn against one Value and returns that Value as the combined
 * result.
 */
package de.sytavia.doxis4.attribute.validation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

class CompositeValidatorImpl implements CompositeValidator {

    final List<Validator> validators;

    CompositeValidatorImpl(Validator... validator) {
        // A null array gives an empty list, and null entries are dropped, as they are in
        // addValidator, so validate never calls a null validator.
        this.validators = Optional.ofNullable(validator)
                .map(val -> Arrays.stream(val)
                        .filter(Objects::nonNull)
                        .collect(Collectors.toList())
                )
                .orElse(new ArrayList<>());
    }

    @Override
    public ValidationResult<?> validate(Value value) {
        // The returned results are ignored. Validators report by calling result or error on the
        // shared Value, so the Value fails once any of them fails.
        validators.forEach(validator -> validator.validate(value));
        return value;
    }

    @Override
    public void addValidator(Validator validator) {
        Optional.ofNullable(validator).ifPresent(validators::add);
    }
}
