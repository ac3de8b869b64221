package com.sytavia.sedna.base;

import de.sytavia.sst.shared.lang.MessageCode;

/**
 * <p>
 * Encapsulates an error caused by an illegal argument.
 * <p/>
 * <br />
 */
public class IllegalArgumentException extends SednaRuntimeException {


    /**
     * Inside this package, this name hides java.lang.IllegalArgumentException. Code that needs the
     * JDK class must use its qualified name.
     */
    private static final long serialVersionUID = 4600744528732457718L;

    /**
     * Construct an {@link IllegalArgumentException} with errorCode and parameters set.
     *
     * @param errorCode  the errorCode.
     * @param parameters the parameters.
     */
    public IllegalArgumentException(MessageCode errorCode, Object... parameters) {
        super(errorCode, parameters);
    }
    
    /**
     * Construct an {@link IllegalArgumentException} with errorCode, the cause and parameters set.
     *
     * @param errorCode  the errorCode.
     * @param t the root cause.
     * @param parameters the parameters.
     */
    public IllegalArgumentException(SharedErrorCode errorCode, Throwable t, Object... parameters) {
        // Overload resolution prefers this constructor for SharedErrorCode arguments. It forwards
        // to the same super constructor as the MessageCode variant.
        super(errorCode, t, parameters);
    }

    /**
     * Construct an {@link IllegalArgumentException} with errorCode, the cause and parameters set.
     *
     * @param errorCode  the errorCode.
     * @param t the root cause.
     * @param parameters the parameters.
     */
    public IllegalArgumentException(MessageCode errorCode, Throwable t, Object... parameters) {
        super(errorCode, t, parameters);
    }

    /**
     * Constructs an {@link IllegalArgumentException} which has just one property set.
     *
     * @param affectedClass    sets the affected class
     * @param affectedProperty sets the affected property
     * @param errorCode        the errorCode.
     * @param parameters       the parameters.
     */
    public IllegalArgumentException(Class<?> affectedClass, String affectedProperty, SharedErrorCode errorCode, Object... parameters) {

        // Only this constructor sets both the affected class and the affected property in one
        // call.
        super(errorCode, parameters);
        super.setAffectedClass(affectedClass);
        super.setAffectedProperty(affectedProperty);
    }

    @Override
    protected String determineErrorType() {
        // This error-type string is inherited by subclasses such as IllegalNullValueException
        // unless they override it.
        return "IllegalArgument";
    }

    @Override
    public boolean getSubmitStackTrace() {
        return false;
    }
}
