package de.sytavia.doxis4.attribute;

/**
 * No formatter is defined for the requested attribute data and value type.
 */
public class DescriptorException extends Exception {

    private static final long serialVersionUID = 8042647745071530921L;

    public DescriptorException(String message) {
        super(message);
    }
}
