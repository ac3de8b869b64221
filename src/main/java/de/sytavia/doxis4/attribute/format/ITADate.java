package de.sytavia.doxis4.attribute.format;

/**
 * Date format with 8 digits without separators
 *
 */
public interface ITADate {

    /**
     * The format is fixed width: a four-digit year, then a two-digit month and day, with no
     * separators, for eight characters in all.
     */
    public static final String PATTERN = "yyyyMMdd";


}
