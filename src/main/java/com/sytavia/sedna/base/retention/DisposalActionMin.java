package com.sytavia.sedna.base.retention;

public enum DisposalActionMin {

    NOTHING, /* No deletion for regular users in any case */
    LOGICAL_DELETE, /* Logical deletion and restoration after logical deletion are enabled */
    REVIEW; /* Deletion will be enabled for the administrator at manual review time */

    /**
     * LOGICAL_DELETE, the longest constant name, uses 14 of 32 characters.
     */
    public static final int MAX_LENGTH = 32;

}
