package com.sytavia.sedna.storage.client;

/**
 * This is the STCI specific {@link NotImplementedException} exception, which extends {@link StorageSystemException}.
 *
 */
public class NotImplementedException extends StorageSystemException {

  private static final long serialVersionUID = -3477037436003763786L;

  /**
   * Constructor.
   *
   * @param statusCode The HTTP status code returned by STCI server.
   * @param message The problem description.
   */
  public NotImplementedException(final int statusCode,
                                 final String message) {
    // Adds no state of its own, so callers tell this case apart only by its type and status code.
    super(statusCode, message);
  }
}
