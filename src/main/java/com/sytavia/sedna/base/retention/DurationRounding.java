/*
 * Rounding choices: next day, next month, next year, or none.
 */
package com.sytavia.sedna.base.retention;

public enum DurationRounding {

    NEXT_DAY, NEXT_MONTH, NEXT_YEAR, NO_ROUNDING;

    public static final int MAX_LENGTH = 16;
}
