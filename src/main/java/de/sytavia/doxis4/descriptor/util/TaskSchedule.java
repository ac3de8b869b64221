package de.sytavia.doxis4.descriptor.util;

public enum TaskSchedule {
  /** no task schedule assigned 000 */
  NONE(0L),
  /** task finish date in the future 001 */
  FUTURE(1L),
  /** task finish date in the near future 010 */
  NEAR_FUTURE(2L),
  /** task finish date has expired 011 */
  EXPIRED(3L);

  /**
   * The initial 0L is always overwritten by the constructor. Each value equals the three-bit
   * pattern in its comment, for example EXPIRED is 3, binary 011.
   */
  private long clientValue = 0L;

  TaskSchedule(long clientValue) {
    this.clientValue = clientValue;
  }

  public long getClientValue() {
    return clientValue;
  }
}
