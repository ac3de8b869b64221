package de.sytavia.doxis4.descriptor.exception;

/**
 * An argument or a combination of arguments that a descriptor converter or bean does not allow,
 * for example a required value that is null.
 */
public class NotAllowedException extends Exception {

    private static final long serialVersionUID = 2279520731945628317L;

    public NotAllowedException(String message) {
        super(message);
    }
}
