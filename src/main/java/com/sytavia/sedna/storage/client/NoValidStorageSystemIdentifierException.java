/*
 * Exception for an unknown storage system identifier; it adds no state and passes the status code
 * and message straight to StorageSystemException.
 */
package com.sytavia.sedna.storage.client;

/**
 * The given storage system identifier is not found.
 *
 */
public class NoValidStorageSystemIdentifierException extends StorageSystemException {

  private static final long serialVersionUID = 3330029113466010327L;

  public NoValidStorageSystemIdentifierException(final int statusCode,
                                                 final String message) {
    super(statusCode, message);
  }
}
