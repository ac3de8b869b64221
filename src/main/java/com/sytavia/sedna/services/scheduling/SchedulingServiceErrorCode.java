/*
 * Defines three scheduling codes, numbered 2 to 4, in category "SCHED". Unlike the replication
 * codes they store no level.
 */
package com.sytavia.sedna.services.scheduling;

import com.sytavia.sedna.base.CSBMessageCode;

import de.sytavia.sst.shared.lang.MessageLevel;

/**
 * This class contains possible error codes and texts during scheduling
 */
public enum SchedulingServiceErrorCode implements CSBMessageCode {

  TIMESLICE_STARTTIME_PARSE_ERROR(2),
  TIMESLICE_STARTTIME_PARSE_ERROR_NO_FORMAT(3),  
  TIMESLICE_STARTTIME_ILLEGAL_NO_OF_ELEMENTS(4);
  
  private final int number;
  
  SchedulingServiceErrorCode(final int number) {
    this.number = number;
  }

  public String category() {
    return "SCHED";
  }
  
  public int number() {
    return number;
  }
  
  @Override
  public MessageLevel level() {
    // Returns a constant, so every scheduling code is ERROR level.
    return MessageLevel.ERROR;
  }
  
  /**
   * Wraps asString().
   */
  @Override
  public String toString() {
    return asString();
  }
  
}
