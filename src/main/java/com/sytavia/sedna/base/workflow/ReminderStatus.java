/*
 * Reminder states in order: not active, active, occurred.
 */
package com.sytavia.sedna.base.workflow;

public enum ReminderStatus {
    NOT_ACTIVE,
    ACTIVE,
    OCCURRED;
}
