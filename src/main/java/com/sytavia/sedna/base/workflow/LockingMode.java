/*
 * Shared or exclusive locking; MAX_LENGTH 30 exceeds the nine characters of EXCLUSIVE.
 */
package com.sytavia.sedna.base.workflow;

public enum LockingMode {
    SHARED,
    EXCLUSIVE;

    public static final int MAX_LENGTH = 30;
}
