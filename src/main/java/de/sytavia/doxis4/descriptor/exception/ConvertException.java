package de.sytavia.doxis4.descriptor.exception;

/**
 * A descriptor value could not be converted between its object and its local string form, or a
 * lookup in the archive configuration failed.
 */
public class ConvertException extends Exception {

    private static final long serialVersionUID = -3470271834415437150L;

    public ConvertException(String message) {
        super(message);
    }

    public ConvertException(Throwable cause) {
        super(cause);
    }
}
