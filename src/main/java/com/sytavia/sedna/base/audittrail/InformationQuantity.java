package com.sytavia.sedna.base.audittrail;

/**
 * Quantity of information
 */
public enum InformationQuantity {
    /**
     * STANDARD:
     * Standard audit trail activated according to Audit class configuration.
     */
    STANDARD,

    /**
     * NEW_VALUES:
     * All modified attributes and other modifications of attribute definitions as well as the new values of modified attributes are written to the audit trail.
     */
    NEW_VALUES,

    /**
     * DELTA:
     * All modified attributes and other modifications of attribute definitions as well as the old and new values of modified attributes are written to the audit trail.
     */
    DELTA
    ;
    /**
     * NEW_VALUES has exactly 10 characters and fills this cap, so a longer quantity name would not
     * fit.
     */
    public static final int MAXLENGTH = 10;
}
