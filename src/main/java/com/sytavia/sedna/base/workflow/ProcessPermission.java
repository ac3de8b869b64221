/*
 * Read or write process permission; MAX_LENGTH 30 bounds the name length.
 */
package com.sytavia.sedna.base.workflow;

public enum ProcessPermission {
    READ,
    WRITE;

    public final static int MAX_LENGTH = 30;
}
