/*
 * Unchecked counterpart of SednaException, marked as an EJB application exception that rolls back
 * the transaction. Every constructor passes a SednaExceptionData as the superclass's message, and
 * data() casts that field back. The error type is filled in after the super call, because
 * determineErrorType needs the instance. Wrapping constructors reuse the data of a Sedna cause,
 * found either directly or down the cause chain.
 */
package com.sytavia.sedna.base;

import de.sytavia.sst.shared.lang.MessageCode;
import de.sytavia.sst.shared.lang.MessagedRuntimeException;

import java.util.Locale;

import javax.ejb.ApplicationException;

@ApplicationException(rollback = true)
public class SednaRuntimeException extends MessagedRuntimeException implements ISednaException {

  private static final long serialVersionUID = 6401535640743073631L;

  public SednaRuntimeException(SednaException cause) {
    super(cause.data(), cause);
  }

  public SednaRuntimeException(SednaRuntimeException cause) {
    super(cause.data(), cause);
  }

  public SednaRuntimeException(MessageCode errorCode, Object... parameters) {
    this(errorCode, null, parameters);
  }

  public SednaRuntimeException(MessageCode errorCode, Throwable cause, Object... parameters) {
    // The type starts as null because an instance method cannot run before super(); it is set
    // right after.
    super(new SednaExceptionData(null, errorCode, parameters), cause);
    data().setErrorType(determineErrorType());
  }

  public SednaRuntimeException(Message message, Throwable cause) {
    super(new SednaExceptionData(null, message), cause);
    data().setErrorType(determineErrorType());
  }

  /**
   * The type is set only when the adopted data has none, so wrapped causes keep their own type.
   * For example, a SednaServiceException wrapping a ParseException still reports "Parse".
   */
  public SednaRuntimeException(String service, Throwable cause) {
    super(extractData(service, cause), cause);
    SednaExceptionData d = data();
    if (d.getErrorType() == null) {
      d.setErrorType(determineErrorType());
    }
  }

  /**
   * A checked SednaException is matched only as the direct cause, while a runtime one is searched
   * for through the whole chain.
   */
  private static SednaExceptionData extractData(String service, Throwable cause) {
    if (cause instanceof SednaException) {
      return ((SednaException) cause).data();
    } else {
      SednaRuntimeException sre = extractSednaRuntimeException(cause);
      if (null != sre) {
        return sre.data();
      } else {
        return new SednaExceptionData(null, SharedErrorCode.UNEXPECTED_RUNTIME_EXCEPTION, service, cause.toString());
      }
    }
  }

  public MessageCode getCode() {
    return data().getCode();
  }

  public String toString(Locale locale, boolean withCode) {
    return message.toString(locale, withCode);
  }

  @Override
  public String getAffectedClass() {
    return data().getAffectedClass();
  }

  @Override
  public String getAffectedProperty() {
    return data().getAffectedProperty();
  }

  protected SednaExceptionData data() {
    return (SednaExceptionData) message;
  }

  @Override
  public String getDetailMessage() {
    return data().getDetailMessage();
  }
  
  public Object[] getParameters() {
    return message.getParameters();
  }

  public String[] getStringParameters(Locale locale) {
    return data().getStringParameters(locale);
  }

  @Override
  public boolean getSubmitStackTrace() {
    // Runtime exceptions ask for their stack trace to be submitted, unlike checked SednaException.
    return true;
  }

  public void setAffectedClass(String affectedClass) {
    data().setAffectedClass(affectedClass);
  }

  public void setAffectedClass(Class<?> affectedClass) {
    // A null class clears the affected class instead of failing.
    if (null != affectedClass) {
      data().setAffectedClass(affectedClass.getSimpleName());
    } else {
      data().setAffectedClass(null);
    }
  }

  public void setAffectedProperty(String property) {
    data().setAffectedProperty(property);
  }

  public void setDetailMessage(String detailMessage) {
    data().setDetailMessage(detailMessage);
  }

  protected String determineErrorType() {
    return SednaExceptionData.determineErrorType(getClass());
  }
  
  public String getErrorType() {
    return data().getErrorType();
  }
  
  /**
   * Walks getCause recursively and returns the first SednaRuntimeException, which may be the
   * argument itself. It returns null when the chain has none.
   */
  public static SednaRuntimeException extractSednaRuntimeException(Throwable cause) {
    if (null == cause) {
      return null;
    } else if (cause instanceof SednaRuntimeException) {
      return (SednaRuntimeException) cause;
    } else {
      return extractSednaRuntimeException(cause.getCause());
    }
  }

}
