/*
 * Visibility levels; MAX_LENGTH 10 equals the length of RESTRICTED.
 */
package com.sytavia.sedna.base.workflow;

public enum Visibility {
    PUBLIC,
    RESTRICTED,
    PRIVATE;

    public static final int MAX_LENGTH = 10;
}
