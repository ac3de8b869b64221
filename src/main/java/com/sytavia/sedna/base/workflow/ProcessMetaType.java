/*
 * Process meta types flagged executable; only ADHOC_NOT_EXECUTABLE is false, and its 20 characters
 * equal MAX_LENGTH.
 */
package com.sytavia.sedna.base.workflow;

public enum ProcessMetaType {
    PD_REQUIRED(true),
    ADHOC(true),
    PD_OPTIONAL(true),
    ADHOC_NOT_EXECUTABLE(false);

    public static final int MAX_LENGTH = 20;

    public final boolean executable;

    ProcessMetaType(boolean executable) {
        this.executable = executable;
    }
}
