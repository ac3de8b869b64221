/*
 * Holds the error details reported for one information object: its ID, message, error code and
 * stack trace, all fixed at construction and returned unchanged by the getters.
 */
package com.sytavia.internal.foldermanagerimpl.sedna;

import com.sytavia.foldermanager.IErrorInfo;

public class ErrorInfo implements IErrorInfo {

  private String message;
  private String errorCode;
  private String stackTrace;
  private String informationObjectID;

  /**
   * The object ID comes first here, ahead of the message, so positional callers must keep that
   * order.
   */
  public ErrorInfo(final String informationObjectID, final String message, final String errorCode, final String stackTrace){
    this.message = message;
    this.errorCode = errorCode;
    this.stackTrace = stackTrace;
    this.informationObjectID = informationObjectID;
  }

  @Override
  public String getInformationObjectID() {
    return this.informationObjectID;
  }

  public String getErrorCode() {
    return this.errorCode;
  }

  @Override
  public String getErrorMessage() {
    return this.message;
  }

  public String getStackTrace() {
    return this.stackTrace;
  }
}
