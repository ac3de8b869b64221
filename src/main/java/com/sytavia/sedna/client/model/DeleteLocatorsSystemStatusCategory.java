/*
 * Names the two kinds of status item for deleting locators.
 */
package com.sytavia.sedna.client.model;

public enum DeleteLocatorsSystemStatusCategory {
    TIMESLICE,
    REPLICATION_POLICY
}
