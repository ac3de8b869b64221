package com.sytavia.sedna.client.model;

/**
 * Enumeration for the different states what action should be taken for assigned content classes.
 */
public enum ApplyFilterOn {

    /**
     * Do nothing
     */
    DO_NOTHING,
    /**
     * Always
     */
    ALWAYS,
    /**
     * Manual assignment
     */
    MANUAL_ASSIGNMENT,
    /**
     * Automatic assignment
     */
    AUTO_ASSIGNMENT

}
