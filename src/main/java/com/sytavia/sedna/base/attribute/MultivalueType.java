package com.sytavia.sedna.base.attribute;

/**
 * can an attribute have multiple values and, if so, will duplicates be removed?
 */
public enum MultivalueType {
    NONE,
    LIST,
    SET;

    /**
     * NONE and LIST fill this cap exactly, so longer names would not fit.
     */
    public static final int MAXLENGTH = 4;
}
