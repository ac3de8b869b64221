package com.sytavia.sedna.client.model;

/**
 * Represents a time unit that is used to group Sedna audit records.
 *
 */
public enum AuditTimeUnit {

    /**
     * Hour.
     */
    HOUR,
    
    /**
     * Day.
     */
    DAY;

}
