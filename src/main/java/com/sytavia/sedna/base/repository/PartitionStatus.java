/*
 * Open or closed partition state; its limit is spelled MAXLENGTH.
 */
package com.sytavia.sedna.base.repository;

public enum PartitionStatus {
    OPEN,
    CLOSED;

    public static final int MAXLENGTH = 10;
}
