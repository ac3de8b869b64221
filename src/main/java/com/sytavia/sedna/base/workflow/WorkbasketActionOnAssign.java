/*
 * Workbasket actions on assign; MAX_LENGTH 16 equals the length of START_SUBPROCESS.
 */
package com.sytavia.sedna.base.workflow;

public enum WorkbasketActionOnAssign {
    DELEGATE,
    CREATE_SUBTASK,
    START_SUBPROCESS;

    public final static int MAX_LENGTH = 16;
}
