package de.sytavia.doxis4.commons.query;

public class TreeNotComputableException extends ParserException {

    /**
     * @param statement
     * @param errorMessage
     */
    public TreeNotComputableException(String statement, String errorMessage) {
        // Without a location, both the location and the cause are null.
        this(statement, null, errorMessage, null);
    }

    /**
     * @param statement
     * @param location
     * @param errorMessage
     */
    public TreeNotComputableException(String statement, Location location, String errorMessage) {
        // The cause stays null.
        this(statement, location, errorMessage, null);
    }

    /**
     * @param statement
     * @param location
     * @param errorMessage
     * @param cause
     */
    public TreeNotComputableException(String statement, Location location, String errorMessage, Throwable cause) {
        super(statement, location, errorMessage, cause);
    }
}
