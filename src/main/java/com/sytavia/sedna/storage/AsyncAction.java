package com.sytavia.sedna.storage;

/**
 * The asynchronous background jobs, that are executed.
 * 
 * 
 */
public enum AsyncAction {

    /**
     * The replication background job.
     */
    REPLICATE,

    /**
     * The deletion background job.
     */
    DELETE;

    /**
     * Enum constructors are implicitly private; this one carries no data.
     */
    private AsyncAction() {
    }
}
