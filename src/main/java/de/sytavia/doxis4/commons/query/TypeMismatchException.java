package de.sytavia.doxis4.commons.query;

import de.sytavia.doxis4.commons.query.tree.VisitorException;

/**
 * This exception shall be thrown when some data does not match some internal need. Like parsing of an integer failed
 */
public class TypeMismatchException extends VisitorException {

    /**
     * @param location
     * @param message
     */
    public TypeMismatchException(Location location, String message) {
        // The location and message go unchanged to VisitorException, and no cause is recorded.
        super(location, message);
    }

    /**
     * @param location
     * @param message
     * @param cause
     */
    public TypeMismatchException(Location location, String message, Throwable cause) {
        // This is the same as the two-argument form but keeps the underlying failure, such as a
        // number parse error.
        super(location, message, cause);
    }
}
