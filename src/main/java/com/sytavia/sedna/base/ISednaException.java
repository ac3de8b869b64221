package com.sytavia.sedna.base;

import java.util.Locale;

/**
 * <p>
 * ISednaException is an interface, that defines common callbacks for all exceptions and errors which are thrown by
 * sedna.<br />
 * <br />
 * </p>
 */
public interface ISednaException extends Message {

    /**
     * Returns the errorCode.
     *
     * @return the errorCode.
     */
    default String getErrorCode() {return getCode().asString();}

    /**
     * Returns the type of the error.
     *
     * @return the type of the error.
     */
    public String getErrorType();

    /**
     * Returns the class which was affected by the error, if present.
     *
     * @return the class which was affected by the error, if present.
     */
    public String getAffectedClass();

    /**
     * Returns the property which was affected by the error, if present.
     *
     * @return the property which was affected by the error, if present.
     */
    public String getAffectedProperty();


    /**
     * Returns true, if the stackTrace should be submitted.
     *
     * @return true, if the stackTrace should be submitted.
     */
    public boolean getSubmitStackTrace();

    /**
     * Returns the detail-message.
     *
     * @return the detail-message.
     */
    public String getDetailMessage();

    /**
     * Returns the localized error message.
     *
     * @return Returns the localized error message.
     */
    public String getLocalizedMessage();

    /**
     * Returns the localized error message for the given locale.
     *
     * @param locale the locale.
     * @return the localized error message for the given locale.
     */
    public String getLocalizedMessage(Locale locale);
}
