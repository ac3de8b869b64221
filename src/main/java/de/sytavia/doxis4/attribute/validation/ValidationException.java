package de.sytavia.doxis4.attribute.validation;

/**
 * A validator could not evaluate a value, for example because its script failed or did not yield
 * a boolean. A value that is merely invalid is reported through the {@link ValidationResult}.
 */
public class ValidationException extends RuntimeException {

    private static final long serialVersionUID = -1915023315447719286L;

    public ValidationException(String message) {
        super(message);
    }

    public ValidationException(Throwable cause) {
        super(cause);
    }
}
