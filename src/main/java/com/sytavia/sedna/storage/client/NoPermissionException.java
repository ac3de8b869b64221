/*
 * Subtype of StorageSystemException that only forwards a status code and message to its superclass
 * constructor.
 */
package com.sytavia.sedna.storage.client;

public class NoPermissionException extends StorageSystemException {

  private static final long serialVersionUID = -7770257644284373386L;
   
  public NoPermissionException(final int statusCode,
                               final String message) {
    super(statusCode, message);
  }
}
