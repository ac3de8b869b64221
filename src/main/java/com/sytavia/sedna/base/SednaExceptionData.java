/*
 * Message that also holds an error type and optional affected class, affected property and detail
 * text. Both Sedna exception classes keep their state in one of these. Its toString adds each
 * non-null extra field after the base message.
 */
package com.sytavia.sedna.base;

import de.sytavia.sst.shared.lang.MessageCode;

import java.util.Locale;

class SednaExceptionData extends MessageImpl  {

  private static final long serialVersionUID = -134749759512887719L;
  
  private String errorType;
  private String detailMessage;
  private String affectedClass;
  private String affectedProperty;
  
  SednaExceptionData(String errorType, MessageCode errorCode, Object... parameters) {
    super(errorCode, parameters);
    this.errorType = errorType;
  }  

  SednaExceptionData(String errorType, Message message) {
    super(message);
    this.errorType = errorType;
  }  

  /**
   * Strips a trailing "Exception": "ParseException" becomes "Parse" and "SednaServiceException"
   * becomes "SednaService". A name without that suffix is returned as is.
   */
  public static String determineErrorType(Class<? extends Throwable> clazz) {
    String classname = clazz.getSimpleName();
    if (classname.endsWith("Exception")) {
      classname = classname.substring(0, classname.length() - "Exception".length());
    }
    return classname;
  }  
  
  /**
   * Renders the message in the JVM default locale.
   */
  String getMessage() {
    return toString(Locale.getDefault());
  }
  
  public String getAffectedClass() {
    return affectedClass;
  }

  public void setAffectedClass(String affectedClass) {
    this.affectedClass = affectedClass;
  }

  public String getAffectedProperty() {
    return affectedProperty;
  }

  public void setAffectedProperty(String affectedProperty) {
    this.affectedProperty = affectedProperty;
  }

  public String getDetailMessage() {
    return detailMessage;
  }

  public void setDetailMessage(String detailMessage) {
    this.detailMessage = detailMessage;
  }

  public String getErrorType() {
    return errorType;
  }

  /**
   * Package-private so that runtime exceptions can set the type after their super constructor has
   * run.
   */
  void setErrorType(String errorType) {
    this.errorType = errorType;
  }

  @Override
  public String toString() {
    // Example: with only affectedClass "Foo" and details "bar" set, the result is "<message>,
    // affectedClass: Foo, details: bar"; null fields are left out.
    StringBuilder builder = new StringBuilder();
    builder.append(super.toString());

    if (null != getAffectedClass()) {
      builder.append(", affectedClass: ");
      builder.append(getAffectedClass());
    }

    if (null != getAffectedProperty()) {
      builder.append(", affectedProperty: ");
      builder.append(getAffectedProperty());
    }

    if (null != getDetailMessage()) {
      builder.append(", details: ");
      builder.append(getDetailMessage());
    }

    return builder.toString();
  }
}
