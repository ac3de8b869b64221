package com.sytavia.sedna.storage.client;

/**
 * The requested range from a content retrieval request is not satisfiable.
 * 
 */
public class RequestedRangeIsNotSatisfiableException extends StorageSystemException {

  private static final long serialVersionUID = -5747455401467292539L;

  /**
   * Carries no range values, so the rejected range has to be taken from the original request.
   */
  public RequestedRangeIsNotSatisfiableException(final int statusCode,
                                                 final String message) {
    super(statusCode, message);
  }

}
