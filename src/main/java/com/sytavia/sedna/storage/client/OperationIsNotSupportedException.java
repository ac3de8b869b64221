package com.sytavia.sedna.storage.client;

/**
 * The operation could not be performed because the used storage adapter does not support the operation.
 *
 */
public class OperationIsNotSupportedException extends StorageSystemException {

  private static final long serialVersionUID = -3084293295822782848L;

  /**
   * Adds no fields, so the status code and message are the only details carried.
   */
  public OperationIsNotSupportedException(final int statusCode,
                                          final String message) {
    super(statusCode, message);
  }

}
