package com.sytavia.sedna.base.attribute;

/**
 * Defines, whether a certain validation is active or not.
 */

public enum AttributeValidationActivation {
    ON,
    OFF;

    /**
     * Names here have only two or three characters, far below this cap.
     */
    public static final int MAXLENGTH = 32;
}
