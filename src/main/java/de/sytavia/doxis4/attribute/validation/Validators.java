/*
 * Static factories for validators and composite results, which hide the package-private
 * implementations.
 */
package de.sytavia.doxis4.attribute.validation;

import java.util.Optional;
import java.util.Set;

/**
 * Validators storage
 */
public final class Validators {

    private Validators() {
        // prevent it from the instantiation
    }

    public static Validator SCRIPT(String engine, String expression) {
        return new ScriptValidator(engine, expression);
    }

    public static CompositeValidator COMPOSITE(Validator... validators) {
        return new CompositeValidatorImpl(validators);
    }

    /**
     * Passes only if the value is present and its toString is in the id set. For example, ids
     * {"7"} accept Integer 7. An absent value or an empty Optional of ids fails.
     */
    public static Validator GVL(Optional<Set<String>> ids) {
        return value -> value.result(value.getValue().isPresent() ?
                ids
                        .map(val -> val.contains(value.getValue().get().toString()))
                        .orElse(false) : false);
    }

    public static CompositeValidationResult COMPOSITE_RESULT() {
        return new CompositeValidationResultImpl();
    }
}
