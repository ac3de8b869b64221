/*
 * Pairs each mutability name with an int code equal to its ordinal, 0 to 5. toMutability matches
 * the exact constant name, so "FROZEN" gives FROZEN (1), while "frozen" or null gives null.
 */
package de.sytavia.doxis4.descriptor.util;

import org.apache.commons.lang3.StringUtils;

public enum MutabilityEnum {
  RECONSTRUCTABLE(0),
  FROZEN(1),
  FROZEN_CONTENT(2),
  VERSIONABLE(3),
  EXTENDABLE(4),
  CHANGEABLE(5);

  private int value;

  MutabilityEnum(int value) {
    this.value = value;
  }

  public int getValue() {
    return value;
  }

  public static MutabilityEnum toMutability(String mutability) {
    for (MutabilityEnum value : values()) {
      if (StringUtils.equals(value.toString(), mutability)) {
        return value;
      }
    }
    return null;
  }
}
