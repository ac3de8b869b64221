/*
 * Wraps a value to validate, an optional length and an error-message supplier, and serves as its
 * own mutable validation result. Validators report through result and error, which can only move
 * the stored flag from passing to failing. One Value can therefore collect the outcome of several
 * validators run in sequence, as the composite validator does.
 */
package de.sytavia.doxis4.attribute.validation;

import java.text.MessageFormat;
import java.util.Optional;
import java.util.function.Supplier;

/**
 * Data object holding a value to validate together with its validation result
 */
public class Value implements ValidationResult<String> {

    private final Optional<Object> value;
    private final Optional<Integer> length;
    private final Optional<Supplier<String>> errorMessageProvider;

    private static final ValidationResult<String> OK = new ValidationResult<String>() {
        @Override
        public boolean isOK() {
            return true;
        }

        @Override
        public String getErrorMessage() {
            return null;
        }
    };

    public static Value of(Object value, Integer length, Supplier<String> errorMessageProvider) {
        return new Value(value, length, errorMessageProvider);
    }

    Value(Object value, Integer length, Supplier<String> errorMessageProvider) {
        this.value = Optional.ofNullable(value);
        this.length = Optional.ofNullable(length);
        this.errorMessageProvider = Optional.ofNullable(errorMessageProvider);
    }

    public Optional<Object> getValue() {
        return value;
    }

    public Optional<String> getStringValue() {
        return value.map(Object::toString);
    }

    public Optional<Integer> getLength() {
        return length;
    }

    public Optional<Supplier<String>> getErrorMessageProvider() {
        return errorMessageProvider;
    }

    /**
     * Starts as passing. No method shown here sets it back to true.
     */
    private boolean result = true;

    @Override
    public boolean isOK() {
        return this.result;
    }

    public ValidationResult<String> result(boolean result) {
        // ANDs the new outcome with the earlier one. For example, result(false) followed by
        // result(true) leaves it false.
        this.result = result && this.result;
        return this;
    }

    public ValidationResult<String> error() {
        this.result = false;
        return this;
    }

    /**
     * Leaves the flag unchanged, so an earlier failure is not reset.
     */
    public ValidationResult<String> ok() {
        return this;
    }

    @Override
    public String getErrorMessage() {
        // The supplied text is a MessageFormat pattern with the value as {0}. For example, the
        // pattern "bad {0}" with the value 42 gives "bad 42". An absent value is formatted as
        // "null", and without a supplier the result is null.
        return errorMessageProvider
                .map(Supplier::get)
                .map(p -> MessageFormat.format(p, value.map(Object::toString).orElse("null")))
                .orElse(null);
    }
}
