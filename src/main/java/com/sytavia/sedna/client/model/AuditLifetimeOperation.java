package com.sytavia.sedna.client.model;

/**
 * Represents an operation being performed on chunks of audit records in Sedna.
 *
 */
public enum AuditLifetimeOperation {
    
    /**
     * Archival operation.
     */
    ARCHIVAL,
    
    /**
     * Deletion operation.
     */
    DELETION;

}
