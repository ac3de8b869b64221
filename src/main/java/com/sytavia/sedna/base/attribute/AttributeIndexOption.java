package com.sytavia.sedna.base.attribute;

/**
 * Options of the indexing of values
 */
public enum AttributeIndexOption {
    DEFAULT,
    /**
     *  VALUESENSITIVE=caseSensitive=1
     */
    CASE_SENSITIVE  ,
    /**
     *     VALUESENSITIVE=0
     */
    CASE_INSENSITIVE;

    /**
     * CASE_INSENSITIVE, the longest name, has 16 characters, well under 64.
     */
    public static final int MAX_LENGTH = 64;
}
