package com.sytavia.sedna.client.model;

/**
 * The three audit deletion statuses, each a plain constant without fields.
 */
public enum AuditDeletionStatus {
    WITHOUT_ARCHIVING,
    AFTER_ARCHIVING,
    AFTER_ARCHIVING_PERMANENT;
}
