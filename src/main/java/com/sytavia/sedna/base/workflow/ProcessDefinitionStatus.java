/*
 * Process definition states; MAX_LENGTH 16 covers the 15 characters of TO_BE_ACTIVATED.
 */
package com.sytavia.sedna.base.workflow;

public enum ProcessDefinitionStatus {
    DRAFT,
    TO_BE_ACTIVATED,
    RELEASED,
    OBSOLETE;

    public static final int MAX_LENGTH = 16;
}
