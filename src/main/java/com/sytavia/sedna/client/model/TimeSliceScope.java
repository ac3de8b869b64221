package com.sytavia.sedna.client.model;

/**
 * This enumerates different types of TimeSlice entity usage scope. By this property
 * A TimeSlice can be used within different context of the system.
 */
public enum TimeSliceScope {
    /** TimeSlice can be used in any context */
    ANY,
    /** TimeSlice can be used in agents context */
    AGENT,
    /** Time slice usage is internal only. Not applicable within external Client / Admin tools */
    INTERNAL,
    /** Time slice can be used for content notification context for searchable objects */
    NOTIFY_SEARCH,
    /** Time slice can be used for content notification context for individual objects */
    NOTIFY_OBJECT,
    /** Time slice can be used for content notification context for workbaskets */
    NOTIFY_WORKBASKET,
    /** Time slice can be used for storage system and retrieval profile settings */
    REPLICATION_ILM,
    /**
     * Time slice can be used for reporting
     */
    REPORTING,
    /**
     * Apply Time slice for FullText indexing
     */
    FULLTEXT,
    /**
     * Apply Time slice for FIPS processing
     */
    FIPS,
    /**
     * Apply Time slice for Workflow processing
     */
    WORKFLOW,
    /**
     * Apply Time slice for Audit processing
     */
    AUDIT,
    /**
     * Apply Time slice for machine learning processing
     */
    MACHINE_LEARNING
}
