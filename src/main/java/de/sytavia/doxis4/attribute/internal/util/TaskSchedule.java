package de.sytavia.doxis4.attribute.internal.util;

/**
 * Task schedule states, each carrying a client value equal to its declaration position.
 */
public enum TaskSchedule {

  NONE(0),
  FUTURE(1),
  NEAR_FUTURE(2),
  EXPIRED(3);

  private long clientValue = 0;

  TaskSchedule(long clientValue) {
    this.clientValue = clientValue;
  }

  public long getClientValue() {
    return clientValue;
  }
}
