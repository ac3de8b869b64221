package com.sytavia.sedna.base.audittrail;

/**
 * Status of the Audit Trail activation.
 */
public enum ActivationStatus {

    /**
     * ACTIVATED:
     * Migratable status: the Audit Trail is activated and may be deactivated.
     */

    ACTIVATED,

    /**
     * DEACTIVATED:
     * Migratable status: the Audit Trail is not activated, but can be activated later.
     */
    DEACTIVATED,

    /**
     * IRREVERS_ACT:
     * Irreversable status: irreversible activation: the Audit Trail was activated and cannot be deactivated.
     */
    IRREVERS_ACT,
    ;

    /**
     * IRREVERS_ACT has exactly 12 characters and fills this cap; DEACTIVATED has 11.
     */
    public static final int MAXLENGTH = 12;
}
