package com.sytavia.sedna.base.attribute;

/**
 * type of attribute validation
 */

public enum AttributeValidationType {
    GVL,
    FEEL_SCRIPT;

    /**
     * FEEL_SCRIPT, the longest name, has 11 characters, under this cap.
     */
    public static final int MAXLENGTH = 24;
}
