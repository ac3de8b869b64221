/*
 * Source of a rule association's default; NONE means no default.
 */
package com.sytavia.sedna.base.retention;

public enum RetentionRuleAssociationUsageType {

    NONE, /* NO_DEFAULT*/
    APP_DEFAULT,
    SERVER_DEFAULT,
    ALWAYS_RETAINED;

    public static final int MAX_LENGTH = 32;

}
