/*
 * Exception for a repository that does not exist; it carries only the status code and message
 * given to its superclass.
 */
package com.sytavia.sedna.storage.client;

/**
 * The given repository does not exists.
 *
 */
public class RepositoryNotFoundException extends StorageSystemException {

  private static final long serialVersionUID = 6838102199484643664L;

  public RepositoryNotFoundException(final int statusCode,
                                     final String message) {
    super(statusCode, message);
  }
  
  
}
