/*
 * Failure type for the license management service, carrying a message plus either an error code or
 * the causing throwable, both passed unchanged to the shared service exception base.
 */
package com.sytavia.sedna.client.licenseservice;

import com.sytavia.sedna.client.exception.ServiceException;
import com.sytavia.sedna.clientimpl.messages.ErrorCode;

public class LicenseServiceException extends ServiceException {

  /**
   * Version
   */
  private static final long serialVersionUID = 2361328026301429058L;
  
  public LicenseServiceException(String message, ErrorCode errorCode) {
    super(message, errorCode);
  }

  public LicenseServiceException(String message, Throwable cause) {
    super(message, cause);
  }
  
}
