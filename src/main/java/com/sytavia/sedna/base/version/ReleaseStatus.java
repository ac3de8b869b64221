/*
 * Release states of a version; MAXLENGTH 20 covers IN_PROGRESS, the longest name.
 */
package com.sytavia.sedna.base.version;

public enum ReleaseStatus {
    RELEASED,
    IN_PROGRESS,
    SNAPSHOT,
    HIDDEN,
    DEPRECATED;

    public static final int MAXLENGTH = 20;
}
