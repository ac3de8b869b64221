package com.sytavia.sedna.base.audittrail;

/**
 * This represents the possible action outcome of an action that is performed
 */
public enum AllowUserExceptionStatus {
    /**
     * YES (default)
     * Any type of exemption may be granted to authorized users.
     */
    YES,

    /**
     * NO
     * No type of exemption may be granted to anyone.
     */
    NO,

    /**
     * NEVER
     * Audit Trail deactivation or database operations allowed until audit activation is "NEVER"
     */
    NEVER,
    ;
    /**
     * NEVER fills this cap exactly at 5 characters, so a longer status name would not fit.
     */
    public static final int MAXLENGTH = 5;
}
