/*
 * Whether a rule changes freely or may only be extended.
 */
package com.sytavia.sedna.base.retention;

public enum RetentionRuleChangeMode {

    UNRESTRICTED,
    EXTENSION_ONLY;

    public static final int MAX_LENGTH = 32;
}
