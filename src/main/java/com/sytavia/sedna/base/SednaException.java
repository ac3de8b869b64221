/*
 * Checked exception whose code, parameters, error type and affected class, property and detail
 * live in a SednaExceptionData core. Constructors that take a Sedna exception reuse the cause's
 * core object itself. Setters on either exception then change both. Every other constructor builds
 * a new core whose error type comes from the runtime class name. Accessors delegate to the core,
 * and setMessage swaps in a new core that keeps the descriptive fields.
 */
package com.sytavia.sedna.base;

import de.sytavia.sst.shared.lang.MessageCode;

import java.util.Locale;

public class SednaException extends Exception implements ISednaException {

  private static final long serialVersionUID = -8946620230048421021L;

  private SednaExceptionData core;

  public SednaException(SednaException cause) {
    super(cause);
    // The cause's data object is shared, not copied.
    core = cause.core;
  }

  public SednaException(SednaRuntimeException cause) {
    super(cause);
    core = cause.data();
  }

  public SednaException(MessageCode errorCode, Object... parameters) {
    this(errorCode, null, parameters);
  }

  public SednaException(MessageCode errorCode, Throwable cause, Object... parameters) {
    super(cause);
    core = new SednaExceptionData(determineErrorType(), errorCode, parameters);
  }

  public SednaException(Message message, Throwable cause) {
    super(cause);
    core = new SednaExceptionData(determineErrorType(), message);
  }

  /**
   * The core is adopted from a Sedna cause, checked or unchecked. For any other cause an
   * UNEXPECTED_RUNTIME_EXCEPTION message is built from the service name and cause.toString().
   */
  public SednaException(String service, Throwable cause) {
    super(cause);
    if (cause instanceof SednaException) {
      core = ((SednaException) cause).core;
    } else if (cause instanceof SednaRuntimeException) {
      core = ((SednaRuntimeException) cause).data();
    } else {
      core = new SednaExceptionData(determineErrorType(), SharedErrorCode.UNEXPECTED_RUNTIME_EXCEPTION, service, cause.toString());
    }
  }

  SednaExceptionData data() {
    return core;
  }

  public MessageCode getCode() {
    return core.getCode();
  }

  public String toString(Locale locale, boolean withCode) {
    return core.toString(locale, withCode);
  }

  @Override
  public String getAffectedClass() {
    return core.getAffectedClass();
  }

  @Override
  public String getAffectedProperty() {
    return core.getAffectedProperty();
  }

  @Override
  public String getDetailMessage() {
    return core.getDetailMessage();
  }

  @Override
  public String getLocalizedMessage() {
    return core.toString(Locale.getDefault());
  }

  public String getLocalizedMessage(Locale locale) {
    return core.toString(locale);
  }

  public String getMessage() {
    return core.getMessage();
  }
  
  public Object[] getParameters() {
    return core.getParameters();
  }

  public String[] getStringParameters(Locale locale) {
    return core.getStringParameters(locale);
  }

  /**
   * Checked exceptions report false here, while SednaRuntimeException reports true.
   */
  @Override
  public boolean getSubmitStackTrace() {
    return false;
  }
  
  public void setAffectedClass(String affectedClass) {
    core.setAffectedClass(affectedClass);
  }

  public void setAffectedClass(Class<?> clazz) {
    core.setAffectedClass(clazz.getSimpleName());
  }

  public void setAffectedProperty(String property) {
    core.setAffectedProperty(property);
  }

  public void setDetailMessage(String detailMessage) {
    core.setDetailMessage(detailMessage);
  }

  /**
   * Runs inside constructors, so an override sees the subclass's fields before they are
   * initialized. For this class the result is "Sedna".
   */
  protected String determineErrorType() {
    return SednaExceptionData.determineErrorType(getClass());
  }

  /**
   * Replacing the core, rather than mutating it, leaves a cause that shares the old core
   * unchanged. Only affected class, property and detail carry over; the code and parameters are
   * new.
   */
  protected void setMessage(MessageCode errorCode, Object... parameters) {
    SednaExceptionData newCore = new SednaExceptionData(determineErrorType(), errorCode, parameters);
    newCore.setAffectedClass(core.getAffectedClass());
    newCore.setAffectedProperty(core.getAffectedProperty());
    newCore.setDetailMessage(core.getDetailMessage());
    core = newCore;
  }

  @Override
  public String getErrorType() {
    return core.getErrorType();
  }

  @Override
  public String toString() {
    return core.toString();
  }
  
}
