package com.sytavia.sedna.base;

import de.sytavia.sst.shared.lang.MessageCode;

/**
 * <p>
 * Differentiate fetching a non existing element from invalid input.
 * </p>
 */
public class ElementNotExistsException extends SednaRuntimeException {

    private static final long serialVersionUID = 7524556110011346262L;

    /**
     * Construct an {@link ElementNotExistsException} with errorCode and parameters set.
     *
     * @param errorCode  the errorCode.
     * @param parameters the parameters.
     */
    public ElementNotExistsException(MessageCode errorCode, Object... parameters) {
        super(errorCode, parameters);
    }

    /**
     * Construct an {@link ElementNotExistsException} with errorCode, the cause and parameters set.
     *
     * @param errorCode  the errorCode.
     * @param cause      the root cause.
     * @param parameters the parameters.
     */
    public ElementNotExistsException(MessageCode errorCode, Throwable cause, Object... parameters) {
        super(errorCode, cause, parameters);
    }

    /**
     * Construct an {@link ElementNotExistsException} with the item class and the id.
     *
     * @param classname the class name of the element with the missing id.
     * @param id        the id.
     */
    public ElementNotExistsException(String classname, String id) {

        // The same class name serves both as a message parameter and as the affected class.
        super(SharedErrorCode.ELEMENT_DOES_NOT_EXIST_FOR_ID, classname, id);
        super.setAffectedClass(classname);
    }

    /**
     * Construct an {@link ElementNotExistsException} with the item class and the id.
     *
     * @param clazz the class of the element with the missing id.
     * @param id    the id.
     */
    public ElementNotExistsException(Class<?> clazz, String id) {

        // The message carries only the simple name, while the affected class is set from the Class
        // object itself.
        super(SharedErrorCode.ELEMENT_DOES_NOT_EXIST_FOR_ID, clazz.getSimpleName(), id);
        super.setAffectedClass(clazz);
    }

    /**
     * Construct an {@link ElementNotExistsException} with the item class and the id.
     *
     * @param clazz             the class of the element with the missing id.
     * @param id                the id.
     * @param contentRepIdOrName the content rep id or name
     */
    public ElementNotExistsException(Class<?> clazz, String id, String contentRepIdOrName) {

        // Uses a separate code so the message can name the content repository as a third
        // parameter.
        super(SharedErrorCode.ELEMENT_DOES_NOT_EXIST_IN_CONTENT_REP, clazz.getSimpleName(), id, contentRepIdOrName);
        super.setAffectedClass(clazz);
    }

    /**
     * Construct an {@link ElementNotExistsException} with the item class, the propertyName and the propertyValue.
     *
     * @param classname     the class name of the element with the missing id.
     * @param propertyName  the name of the property.
     * @param propertyValue the value.
     */
    public ElementNotExistsException(String classname, String propertyName, String propertyValue) {

        // differentiate between name and other properties
        super((propertyName.equals("name")) ? SharedErrorCode.ELEMENT_DOES_NOT_EXIST_FOR_NAME : SharedErrorCode.ELEMENT_DOES_NOT_EXIST_FOR_PROPERTY,
              (propertyName.equals("name")) ? new String[]{classname, propertyValue} : new String[]{classname, propertyName, propertyValue});
        // The affected property is set even for "name", although that message omits the property
        // name. A null propertyName throws a NullPointerException in the super call above before
        // this line runs.
        super.setAffectedClass(classname);
        super.setAffectedProperty(propertyName);
    }

    /**
     * Constructor setting a class, an identifier (or some description) for the element if there is no identifier and
     * another class which identifies the context.
     *
     * @param elementClass      The referenced element class.
     * @param elementIdentifier The identifier or description of the element if there is no identifier.
     * @param inClass           Another element class for the context (which is containing the other element).
     * @param in                The identifier or description of the containing element if there is no identifier.
     */
    public ElementNotExistsException(Class<?> elementClass, String elementIdentifier, Class<?> inClass, String in) {

        // inClass appears only in the message. The affected class is always elementClass.
        super(SharedErrorCode.ELEMENT_DOES_NOT_EXIST_IN, elementClass.getSimpleName(), elementIdentifier, inClass.getSimpleName(), in);
        setAffectedClass(elementClass);
    }

    @Override
    protected String determineErrorType() {
        // This error-type string replaces the generic one for every not-found error.
        return "ElementNotFound";
    }

    @Override
    public boolean getSubmitStackTrace() {
        // No stack trace is submitted for this exception type.
        return false;
    }
}
