package com.sytavia.sedna.base.audittrail;

/**
 * The type operation used to prepare/clean up audit records.
 */
public enum AuditLifetimeOperation {
    /**
     * ARCHIVAL: The operation to archive audit records of the audit trail.
     */
    ARCHIVAL,

    /**
     * DELETION: The operation to remove audit records from the audit trail.
     */
    DELETION,
    /**
     * The trailing comma lets further operations be appended without editing DELETION's line.
     */
    ;
}
