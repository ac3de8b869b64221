/*
 * Failure type for fulltext service calls, built either from a message and an error code or from a
 * message wrapping the underlying cause.
 */
package com.sytavia.sedna.client.fulltextservice;

import com.sytavia.sedna.client.exception.ServiceException;
import com.sytavia.sedna.clientimpl.messages.ErrorCode;

public class FulltextServiceException extends ServiceException {
    
  private static final long serialVersionUID = -6442457477996342415L;

  public FulltextServiceException(String message, ErrorCode errorCode) {
    super(message, errorCode);
  }

  public FulltextServiceException(String message, Throwable cause) {
    super(message, cause);
  }

}
