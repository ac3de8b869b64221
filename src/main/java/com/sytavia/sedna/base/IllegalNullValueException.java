package com.sytavia.sedna.base;

import de.sytavia.sst.shared.lang.MessageCode;

/**
 * <p>
 * Encapsulates an error caused by an illegal null value.
 * </p>
 */
public class IllegalNullValueException extends IllegalArgumentException {

    private static final long serialVersionUID = -8810415485096196244L;

    /**
     * Constructs an {@link IllegalNullValueException} with a backed empty class.
     */
    public IllegalNullValueException(String name) {
        // The name is used both as the single message parameter and as the affected property.
        super(SharedErrorCode.ILLEGAL_NULL_VALUE, name);
        setAffectedProperty(name);
    }

    /**
     * Constructs an {@link IllegalNullValueException} with a backed class
     */
    public IllegalNullValueException(Class<?> clazz, String name) {
        // The affected class is recorded as the simple name string rather than as the Class
        // object.
        super(SharedErrorCode.ILLEGAL_NULL_PROPERTY,clazz.getSimpleName(),name);
        setAffectedClass(clazz.getSimpleName());
        setAffectedProperty(name);
    }

    /**
     * Constructs an {@link IllegalNullValueException} with a backed class
     */
    public IllegalNullValueException(String clazz, String name) {
        super(SharedErrorCode.ILLEGAL_NULL_PROPERTY, clazz,name);
        setAffectedClass(clazz);
        setAffectedProperty(name);
    }

    /**
     * Constructs an {@link IllegalNullValueException} with an error code and parameters
     */
    public IllegalNullValueException(MessageCode errorCode, String name, Object... parameters) {
        // The name here only sets the affected property. It appears in the message only if the
        // caller also passes it among the parameters.
        super(errorCode, parameters);
        setAffectedProperty(name);
    }

}
