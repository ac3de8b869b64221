package com.sytavia.sedna.base.attribute;

/**
 * status defining the range of visibility
 */
public enum AttributeScope {
    /**
     * always visible
     */
    DEFAULT,

    /**
     * only visible when ObjectVersion is checked out
     */
    CHECK_OUT;

    /**
     * CHECK_OUT, the longest name, has 9 characters.
     */
    public static final int MAXLENGTH = 16;
}
