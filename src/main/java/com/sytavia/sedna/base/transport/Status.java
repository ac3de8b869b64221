package com.sytavia.sedna.base.transport;

/**
 *
 * Public Information export status
 *
 */
public enum Status {
  NONE,
  INPROGRESS,
  /**
   * Deprecated. now named SUCCEEDED.
   */
  @Deprecated
  IMPORTED,
  /**
   * Deprecated. now named SUCCEEDED.
   */
  @Deprecated
  EXPORTED,
  /**
   * IMPORTED and EXPORTED remain only as deprecated constants. Results are reported as SUCCEEDED.
   */
  FAILED,
  SUCCEEDED
 }
