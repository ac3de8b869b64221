/*
 * Pairs each retention hold state with an int code equal to its ordinal and, for the first two
 * states, a Boolean. toRetentionHold matches the exact constant name and returns null when nothing
 * matches.
 */
package de.sytavia.doxis4.descriptor.util;

import org.apache.commons.lang3.StringUtils;

public enum RetentionHoldEnum {
  NOT_ON_HOLD(Boolean.FALSE, 0),
  SIMPLE_HOLD(Boolean.TRUE, 1),
  MULTIPLE_HOLD(2),
  REVIEW_BY_ADMIN(3);

  private Boolean boolValue;
  private int value;

  RetentionHoldEnum(Boolean boolValue, int value) {
    this.boolValue = boolValue;
    this.value = value;
  }

  /**
   * Used by MULTIPLE_HOLD and REVIEW_BY_ADMIN, so their getBoolValue returns null, and unboxing it
   * to boolean throws NullPointerException.
   */
  RetentionHoldEnum(int value) {
    this.boolValue = null;
    this.value = value;
  }

  public int getValue() {
    return value;
  }

  public Boolean getBoolValue() {
    return boolValue;
  }

  public static RetentionHoldEnum toRetentionHold(String retentionHold) {
    for (RetentionHoldEnum value : values()) {
      if (StringUtils.equals(value.toString(), retentionHold)) {
        return value;
      }
    }
    return null;
  }
}
