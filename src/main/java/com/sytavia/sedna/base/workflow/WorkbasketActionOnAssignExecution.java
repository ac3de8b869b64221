/*
 * When the assign action runs; MAX_LENGTH 32 exceeds the 14 characters of DURING_ABSENCE.
 */
package com.sytavia.sedna.base.workflow;

public enum WorkbasketActionOnAssignExecution {
    ALWAYS,
    DURING_ABSENCE;

    public static final int MAX_LENGTH = 32;
}
