package com.sytavia.sedna.storage.client;

import java.util.Date;

/**
 * The retention period is not expired.
 *
 */
public class RetentionPeriodNotExpiredException extends StorageSystemException {

  private static final long serialVersionUID = 5362468040862195587L;
  /**
   * Kept by reference, not copied, so a caller who changes this Date changes what the exception
   * reports. May be null if the caller passed null.
   */
  private final Date retentionDate;

  public RetentionPeriodNotExpiredException(final int statusCode,
                                            final String message,
                                            final Date retentionDate) {
    super(statusCode, message);
    this.retentionDate = retentionDate;
  }

  /**
   * The Date,
   * until the retention period of the given content will expire.
   * @return the retention to date.
   */
  public Date getRetentionDate() {
    return retentionDate;
  }

}
