/*
 * Duration units of days, months or years, with names within 16 characters.
 */
package com.sytavia.sedna.base.retention;

public enum DurationUnit {

    DAYS, MONTHS, YEARS;

    public static final int MAX_LENGTH = 16;
}
