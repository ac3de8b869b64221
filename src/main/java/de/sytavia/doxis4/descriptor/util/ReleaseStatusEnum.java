/*
 * Pairs each release status with an int code equal to its ordinal, 0 to 4. toReleaseStatus returns
 * the constant whose case-sensitive name matches, or null when nothing matches.
 */
package de.sytavia.doxis4.descriptor.util;

import org.apache.commons.lang3.StringUtils;

public enum ReleaseStatusEnum {
  RELEASED(0),
  IN_PROGRESS(1),
  SNAPSHOT(2),
  HIDDEN(3),
  DEPRECATED(4);

  private int value;

  ReleaseStatusEnum(int value) {
    this.value = value;
  }

  public int getValue() {
    return value;
  }

  public static ReleaseStatusEnum toReleaseStatus(String releaseStatus) {
    for (ReleaseStatusEnum value : values()) {
      if (StringUtils.equals(value.toString(), releaseStatus)) {
        return value;
      }
    }
    return null;
  }
}
