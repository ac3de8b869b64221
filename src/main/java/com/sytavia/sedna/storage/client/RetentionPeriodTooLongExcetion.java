/*
 * StorageSystemException subtype with no state of its own, built only from a status code and
 * message passed to the superclass.
 */
package com.sytavia.sedna.storage.client;

public class RetentionPeriodTooLongExcetion extends StorageSystemException {

  private static final long serialVersionUID = -8901672261269612710L;
  
  public RetentionPeriodTooLongExcetion(final int statusCode,
                                        final String message) {
    super(statusCode, message);
  }

}
